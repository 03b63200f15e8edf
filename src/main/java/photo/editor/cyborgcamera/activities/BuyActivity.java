package photo.editor.cyborgcamera.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import photo.editor.cyborg.camera.R;
import s7.BaseActivity;

/**
 * The purchase screen that the sticker count opens. Billing is a plain stand-in: buying always
 * answers unpaid, so the result is RESULT_CANCELED and StickerConfig.isPremium stays as it is.
 */
public class BuyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(R.string.sticker_buy_title);
        title.setTextSize(24);
        Button buy = new Button(this);
        buy.setId(R.id.buyButton);
        buy.setText(R.string.sticker_buy_button);
        buy.setOnClickListener(v -> {
            Toast.makeText(this, R.string.sticker_buy_unpaid, Toast.LENGTH_SHORT).show();
            finish();
        });
        root.addView(title);
        root.addView(buy);
        setContentView(root);
    }
}
