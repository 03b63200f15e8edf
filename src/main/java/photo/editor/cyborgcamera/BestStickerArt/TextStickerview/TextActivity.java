package photo.editor.cyborgcamera.BestStickerArt.TextStickerview;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import photo.editor.cyborg.camera.R;
import s7.BaseActivity;

/**
 * Lets the user type a text sticker's text. Done returns the extras it was started with (place,
 * size, colours, alphas, shadow, rotation) with "text" set, for the editor to place; an empty
 * text or back returns nothing.
 */
public class TextActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        EditText input = findViewById(R.id.textInput);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        input.setText(extras.getString("text", ""));
        input.setTextColor(extras.getInt("tColor", 0xFFFFFFFF));
        findViewById(R.id.textDone).setOnClickListener(v -> {
            String text = input.getText().toString();
            extras.putString("text", text);
            setResult(text.trim().isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putExtras(extras));
            finish();
        });
    }
}
