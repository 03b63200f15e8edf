package f7;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: one cell a photo, as rows of cells (columns for odd themes), the first row up
 * to three times as high as the theme grows; a slant layout tilts its inner dividers.
 */
public class PuzzleLayout {
    public final int count;
    public final int theme;
    public final boolean slant;
    /** Each cell's four corners in the unit square, clockwise from the top left. */
    public final List<float[]> unitAreas = new ArrayList<>();

    public PuzzleLayout(int count, int theme, boolean slant) {
        this.count = count;
        this.theme = theme;
        this.slant = slant;
        if (count == 1) {
            unitAreas.add(new float[]{0, 0, 1, 0, 1, 1, 0, 1});
        }
        if (count < 2) return;
        boolean columns = theme % 2 == 1;
        int k = theme / 2;
        int rows = 2 + (k + (int) Math.ceil(Math.sqrt(count)) - 2) % (count - 1);
        int weight = 1 + k / (count - 1) % 3;
        float slope = slant ? (k % 2 == 0 ? 0.2f : -0.2f) : 0f;
        float total = rows - 1 + weight;
        for (int r = 0; r < rows; r++) {
            float top = r == 0 ? 0 : (weight + r - 1) / total, bottom = (weight + r) / total;
            int cells = count / rows + (r < count % rows ? 1 : 0);
            for (int c = 0; c < cells; c++) {
                float left = c / (float) cells, right = (c + 1) / (float) cells;
                float[] q = {left, top, right, top, right, bottom, left, bottom};
                for (int i = 0; i < 8; i += 2) {
                    if (q[i] > 0 && q[i] < 1) q[i] += slope * (q[i + 1] - 0.5f);
                    if (q[i + 1] > 0 && q[i + 1] < 1) q[i + 1] += slope * (q[i] - 0.5f);
                }
                unitAreas.add(columns ? new float[]{q[1], q[0], q[7], q[6], q[5], q[4], q[3], q[2]} : q);
            }
        }
    }

    public int getAreaCount() {
        return unitAreas.size();
    }

    public void reset() {
        unitAreas.clear();
    }

    /** Places cell i into areas[i], inside {@code bounds}, every edge moved in by {@code padding}. */
    public void layout(RectF bounds, float padding, List<PuzzleArea> areas) {
        for (int a = 0; a < areas.size() && a < unitAreas.size(); a++) {
            float[] u = unitAreas.get(a), p = new float[8];
            for (int i = 0; i < 8; i += 2) {
                p[i] = bounds.left + u[i] * bounds.width();
                p[i + 1] = bounds.top + u[i + 1] * bounds.height();
            }
            for (int i = 0; i < 4; i++) {
                float[] n1 = normal(p, (i + 3) % 4), n2 = normal(p, i);
                float f = padding / (1 + n1[0] * n2[0] + n1[1] * n2[1]);
                areas.get(a).points[2 * i] = p[2 * i] + f * (n1[0] + n2[0]);
                areas.get(a).points[2 * i + 1] = p[2 * i + 1] + f * (n1[1] + n2[1]);
            }
        }
    }

    /** The inward unit normal of the edge from corner e to corner e + 1. */
    private static float[] normal(float[] p, int e) {
        float dx = p[(2 * e + 2) % 8] - p[2 * e], dy = p[(2 * e + 3) % 8] - p[2 * e + 1];
        float len = (float) Math.hypot(dx, dy);
        return new float[]{-dy / len, dx / len};
    }
}
