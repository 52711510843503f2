/*
 * Drives the puzzle game's MainActivity through its grid. Each test launches it afresh through
 * TestSupport. tileSlots works out where each grid cell's tile belongs by matching colours against
 * the whole picture shown in raw_img. Taps go through GridView.performItemClick, so swaps,
 * deselection, the solved state and reshuffling are reached the way a player would reach them. The
 * first test also checks that the packaged patch is copied to files/hwpatch/hwpatch.jar and copied
 * again after the jar is corrupted.
 */
package com.example.shuowandemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvivio.huiwan.sdk.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private GridView grid;

    @Before
    public void start() {
        TestSupport.reset();
        activity = TestSupport.launch();
        grid = activity.findViewById(com.yyj.cd.yjwlo.hw.R.id.iv_last_splash);
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    /** The slot each grid cell's tile belongs to, told by its colour in the whole picture. */
    private int[] tileSlots() {
        Bitmap whole = ((BitmapDrawable) ((ImageView) find(com.example.huiwandemo1.hw.R.id.raw_img)).getDrawable()).getBitmap();
        // dis is the side of one square tile: the shorter edge divided by num. For example, with
        // num 4 and a 400 by 300 picture, dis is 300 / 4 = 75.
        int dis = Math.min(whole.getWidth(), whole.getHeight()) / MainActivity.num;
        int[] slots = new int[grid.getCount()];
        for (int cell = 0; cell < slots.length; cell++) {
            ImageView view = (ImageView) grid.getAdapter().getView(cell, null, grid);
            Bitmap tile = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Samples the centre of the tile and compares it with the centre of every slot of the
            // whole picture. When several slots match, the last one wins; when none matches, the
            // cell stays -1.
            int colour = tile.getPixel(dis / 2, dis / 2);
            slots[cell] = -1;
            for (int slot = 0; slot < slots.length; slot++) {
                // Slot s sits at column s % num and row s / num. For example, with num 4, slot 6
                // is column 2, row 1, sampled at (2.5 dis, 1.5 dis).
                int x = (slot % MainActivity.num) * dis + dis / 2, y = (slot / MainActivity.num) * dis + dis / 2;
                if (whole.getPixel(x, y) == colour) {
                    slots[cell] = slot;
                }
            }
        }
        return slots;
    }

    private void tap(int cell) {
        // A fresh cell view is built just for the click, and 0 is passed as the row id.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, 0);
    }

    @Test
    public void startShowsThePuzzleAndRunsInit() throws Exception {
        // Sixteen cells, each matched to a different slot, means the grid shows a permutation of
        // the picture's slots.
        assertEquals(16, grid.getCount());
        int[] slots = tileSlots();
        int[] sorted = slots.clone();
        Arrays.sort(sorted);
        assertEquals("each tile is one slot of db.jpg", "[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15]", Arrays.toString(sorted));
        assertEquals(View.VISIBLE, find(com.yyj.cd.yjwlo.hw.R.id.myProgressBar).getVisibility());
        assertEquals(View.INVISIBLE, find(com.yyj.cd.yjwlo.hw.R.id.qk_img_loading).getVisibility());
        assertEquals(View.INVISIBLE, find(com.example.huiwandemo1.hw.R.id.pay).getVisibility());
        assertEquals(View.GONE, find(com.example.huiwandemo1.hw.R.id.start_again).getVisibility());

        // Start-up must have copied the packaged sdk.patch byte for byte into this jar.
        File jar = new File(activity.getFilesDir(), "hwpatch/hwpatch.jar");
        try (InputStream packaged = getClass().getResourceAsStream("/assets/huiwan/resource/patch/sdk.patch")) {
            byte[] copy = packaged.readAllBytes();
            assertTrue(Arrays.equals(copy, Files.readAllBytes(jar.toPath())));
            // a patch view that fails to construct resets the patch: the jar is copied anew
            Files.write(jar.toPath(), new byte[] {1, 2, 3});
            assertNull(com.calvivio.huiwan.sdk.SDKTool.getSplashView(activity.getApplication(), false));
            assertTrue(Arrays.equals(copy, Files.readAllBytes(jar.toPath())));
        }
    }

    @Test
    public void swappingTilesSolvesThePuzzleAndStartAgainShuffles() {
        // put each slot's tile in place, one swap at a time, as a player would
        for (int slot = 0; slot < 16; slot++) {
            // Recomputed every round, because each swap moves tiles.
            int[] slots = tileSlots();
            if (slots[slot] == slot) {
                continue;
            }
            // Finds the cell now holding this slot's tile. Tapping that cell and then the target
            // cell swaps the two, and earlier slots stay fixed.
            int from = 0;
            while (slots[from] != slot) {
                from++;
            }
            tap(from);
            tap(slot);
            assertEquals(slot, tileSlots()[slot]);
        }
        // With all 16 in place the game shows start_again and toasts 完成. Clicking the button must
        // hide it again and reshuffle the tiles.
        assertEquals(View.VISIBLE, find(com.example.huiwandemo1.hw.R.id.start_again).getVisibility());
        assertEquals("完成", ShadowToast.getTextOfLatestToast());

        find(com.example.huiwandemo1.hw.R.id.start_again).performClick();
        assertEquals(View.GONE, find(com.example.huiwandemo1.hw.R.id.start_again).getVisibility());
        assertNotEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15]", Arrays.toString(tileSlots()));
    }

    @Test
    public void aSecondTapOnTheSameTileDeselectsIt() {
        int[] before = tileSlots();
        // Tapping cell 0 twice must leave every tile where it was. Tapping cells 1 and 2 must then
        // swap exactly those two and leave cell 0 alone.
        tap(0);
        tap(0);
        assertEquals(Arrays.toString(before), Arrays.toString(tileSlots()));
        tap(1);
        tap(2);
        int[] after = tileSlots();
        assertEquals(before[1], after[2]);
        assertEquals(before[2], after[1]);
        assertEquals(before[0], after[0]);

        // the view-based click swaps the two tiles on their views and in the list
        PuzzleAdapter adapter = (PuzzleAdapter) grid.getAdapter();
        ImageView third = (ImageView) adapter.getView(3, null, grid), fourth = (ImageView) adapter.getView(4, null, grid);
        // click on cells 3 and 4 must swap their tiles relative to the order after the earlier
        // swap. The view passed for cell 3 must then hold the very bitmap the adapter now serves
        // for cell 3.
        adapter.click(third, 3);
        adapter.click(fourth, 4);
        assertEquals(after[4], tileSlots()[3]);
        assertEquals(after[3], tileSlots()[4]);
        assertSame(((BitmapDrawable) third.getDrawable()).getBitmap(),
                ((BitmapDrawable) ((ImageView) adapter.getView(3, null, grid)).getDrawable()).getBitmap());
    }
}
