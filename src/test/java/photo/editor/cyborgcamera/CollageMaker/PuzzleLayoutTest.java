/*
 * Checks the geometry of the collage layouts in Robolectric. Each layout that
 * AppUtils.collageLayout offers for one to nine photos is laid into a 100x100 rectangle without
 * padding. Its cells are treated as quadrilaterals and must number one per photo and add up to the
 * full 10000 area. A second test lays a two-cell layout with and without padding and measures how
 * far the padded corner moved from the outer edge and from the divider.
 */
package photo.editor.cyborgcamera.CollageMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import f7.PuzzleArea;
import f7.PuzzleLayout;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PuzzleLayoutTest {
    /**
     * This is the shoelace formula over four (x, y) corners stored flat as x0,y0…x3,y3. The term
     * q[i]*q[(i+3)%8] is x_k·y_(k+1), and q[(i+2)%8]*q[i+1] is x_(k+1)·y_k. For the square
     * (0,0),(100,0),(100,100),(0,100) the terms are 0, 10000, 10000 and 0, giving 20000/2 = 10000.
     * The absolute value makes the winding direction irrelevant.
     */
    private static float surface(float[] q) {
        float s = 0;
        for (int i = 0; i < 8; i += 2) s += q[i] * q[(i + 3) % 8] - q[(i + 2) % 8] * q[i + 1];
        return Math.abs(s) / 2;
    }

    /** Every layout the list offers holds one cell a photo, and the cells tile the collage. */
    @Test
    public void everyLayoutTilesTheCollageWithOneCellAPhoto() {
        for (int count = 1; count <= 9; count++) {
            // Two slant variants are tried only for up to three photos, and slant 0 is passed to
            // collageLayout as 1.
            for (int slant = 0; slant < (count <= 3 ? 2 : 1); slant++) {
                // Seventeen theme indexes are tried for every count and slant.
                for (int theme = 0; theme < 17; theme++) {
                    PuzzleLayout layout = AppUtils.collageLayout(slant == 0 ? 1 : 0, count, theme);
                    List<PuzzleArea> areas = new ArrayList<>();
                    // One empty area per cell is created, and layout fills in their corner points.
                    for (int i = 0; i < layout.getAreaCount(); i++) areas.add(new PuzzleArea());
                    layout.layout(new RectF(0, 0, 100, 100), 0, areas);
                    float total = 0;
                    for (PuzzleArea area : areas) total += surface(area.points);
                    String name = count + "/" + slant + "/" + theme;
                    assertEquals(name, count, areas.size());
                    // The cell areas must sum to the 100x100 rectangle within 1, and the assert
                    // message names the count, slant and theme that failed.
                    assertEquals(name, 10000f, total, 1f);
                    // The first cell must hold the point (1,1) near the top-left corner.
                    assertTrue(name, areas.get(0).contains(1, 1));
                }
            }
        }
    }

    @Test
    public void paddingInsetsSlantedCellsAlongTheirEdges() {
        PuzzleLayout layout = new PuzzleLayout(2, 0, true);
        List<PuzzleArea> areas = List.of(new PuzzleArea(), new PuzzleArea());
        layout.layout(new RectF(0, 0, 100, 100), 0, areas);
        // The unpadded corners are cloned because the second layout call writes into the same area
        // objects.
        float[] outer = areas.get(0).points.clone();
        layout.layout(new RectF(0, 0, 100, 100), 5, areas);
        float[] inner = areas.get(0).points;
        assertEquals(5f, inner[0], 1e-3);   // top left, from the outer edges
        assertEquals(5f, inner[1], 1e-3);
        // bottom right: 5 px from the right edge and 5 px from the slanted divider
        float dx = outer[4] - outer[6], dy = outer[5] - outer[7];
        // The cross product of the divider's direction with the vector from its outer end
        // (outer[6], outer[7]) to the padded corner, divided by the divider's length, gives the
        // perpendicular distance from the padded corner to the slanted divider.
        float distance = Math.abs(dx * (inner[5] - outer[7]) - dy * (inner[4] - outer[6])) / (float) Math.hypot(dx, dy);
        assertEquals(95f, inner[4], 1e-3);
        assertEquals(5f, distance, 1e-3);
    }
}
