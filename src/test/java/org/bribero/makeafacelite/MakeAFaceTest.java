/*
 * Exercises the face editor activity end to end under Robolectric. open builds MakeAFace through
 * setup, and each test then drives it with clicks, raw touch and drag events, activity results and
 * the options menu. Private state is read by reflection: the MainView items table, whose Integer
 * keys the tests read as 0, 1 and so on for each placed item's resource and position, and the
 * static fields of SoundEffects. Toasts, dialogs, started intents and played sounds are read back
 * through shadows. Items placed with addItem are drawn before they are touched, so that they have
 * bounds.
 */
package org.bribero.makeafacelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 8 and 12 to 16: the face screen, through the real MakeAFace and its views. */
@RunWith(RobolectricTestRunner.class)
public class MakeAFaceTest {

    /**
     * setup runs create, start, postCreate, resume and visible, so the views are laid out and
     * sized before any test touches them.
     */
    static MakeAFace open() {
        return Robolectric.buildActivity(MakeAFace.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Hashtable<Integer, DragPosition> items(MainView view) throws Exception {
        // The cast is unchecked because reflection returns Object; it relies on items being a
        // Hashtable of Integer to DragPosition.
        Field items = MainView.class.getDeclaredField("items");
        items.setAccessible(true);
        return (Hashtable<Integer, DragPosition>) items.get(view);
    }

    static Object soundEffects(String name) throws Exception {
        // The field is static, so get is called with a null target.
        Field field = SoundEffects.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void touch(View view, int action, float x, float y) {
        // downTime and eventTime are 0 and there is no meta state; the coordinates are in the
        // view's own space because the event is dispatched to that view directly.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Draws the view once, which gives the placed items their bounds. */
    static void draw(MainView view) {
        // createBitmap throws for a zero width or height, so the view must already be laid out,
        // which open's setup does.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Both purchase paths must open the market details page for org.bribero.makeaface, a
        // different id from this app's own package.
        assertEquals("market://details?id=org.bribero.makeaface", intent.getDataString());
    }

    @Test
    public void opensInPortraitWithTabIndicators() {
        MakeAFace face = open();
        assertNotNull(face.findViewById(R.id.hScrollView));
        // Two shadows are needed: the TabHost's shadow finds the spec tagged bouches, and the
        // spec's shadow gives the view it was built with.
        View tab = shadowOf(shadowOf(face.tabHost).getSpecByTag("bouches")).getIndicatorAsView();
        assertNotNull(((ImageView) tab.findViewById(R.id.icon)).getDrawable());
        // The face shown at start is the one built from face_01.
        assertEquals(R.drawable.face_01,
                shadowOf(face.getMainView().getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "land")
    public void opensInLandscape() {
        MakeAFace face = open();
        assertTrue(face.findViewById(R.id.itemsScrollView) instanceof ItemScrollView);
        // In landscape the spec is expected to carry an indicator icon, where the portrait test
        // checks an indicator view.
        assertNotNull(shadowOf(shadowOf(face.tabHost).getSpecByTag("nez")).getIndicatorIcon());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void wideScreenPurchaseButtonOpensStorePage() {
        // The wide landscape qualifier selects a layout with the purchase button on the face
        // screen itself, so one click starts the store page.
        MakeAFace face = open();
        face.findViewById(R.id.purchaseBttn).performClick();
        assertStorePage(shadowOf(face).getNextStartedActivity());
    }

    @Test
    public void tabSwitchRebindsItemsWithAClick() throws Exception {
        MakeAFace face = open();
        ShadowSoundPool pool = shadowOf((SoundPool) soundEffects("soundPool"));
        // clearPlayed empties the record, so only sounds from the tab switch below are seen.
        pool.clearPlayed();
        face.tabHost.setCurrentTab(1);
        assertTrue(pool.wasResourcePlayed(R.raw.click5));
        // After the switch to tab 1, dragView2 stands for nez_03, so the item views follow the
        // current tab.
        face.findViewById(R.id.dragView2).performClick();
        assertEquals(R.drawable.nez_03, face.getSelectedResource());
    }

    @Test
    public void soundsLoadOnceForEveryScreen() throws Exception {
        MakeAFace first = open();
        Object pool = soundEffects("soundPool");
        int click = SoundEffects.clickSound;
        MakeAFace second = open();
        // Each screen gets its own SoundEffects object, but the pool and the click sound id are
        // the same objects and values after the second open, so loading happens once rather than
        // per screen.
        assertNotSame(SoundEffects.getInstance(first), SoundEffects.getInstance(second));
        assertSame(pool, soundEffects("soundPool"));
        assertEquals(click, SoundEffects.clickSound);
    }

    @Test
    public void freeFaceIsSetAndClearsItems() throws Exception {
        MakeAFace face = open();
        MainView mainView = face.getMainView();
        // An item placed first shows that choosing faceBG2 empties the items table as well as
        // swapping the face to face_03.
        mainView.addItem(R.drawable.yeux_01, 50, 50);
        face.findViewById(R.id.faceBG2).performClick();
        assertEquals(R.drawable.face_03, shadowOf(mainView.getDrawable()).getCreatedFromResId());
        assertTrue(items(mainView).isEmpty());
    }

    @Test
    public void pickedItemIsPlacedWhereTheFaceIsTouched() throws Exception {
        MakeAFace face = open();
        View item = face.findViewById(R.id.dragView1);
        item.performClick();
        item.performClick();
        // The first tap selects and the second clears to -1; the third selects again, so each tap
        // toggles the selection.
        assertEquals(-1, face.getSelectedResource());
        item.performClick();
        assertEquals(R.drawable.yeux_02, face.getSelectedResource());

        // With an item selected, a down touch on the face places it at the touch point under key 0
        // and resets the selection to -1.
        touch(face.getMainView(), MotionEvent.ACTION_DOWN, 60, 70);
        DragPosition placed = items(face.getMainView()).get(0);
        assertEquals(R.drawable.yeux_02, placed.resId);
        assertEquals(60, placed.posX, 0);
        assertEquals(70, placed.posY, 0);
        assertEquals(-1, face.getSelectedResource());
    }

    @Test
    public void droppedItemIsPlacedAtTheDropPointUpToTen() throws Exception {
        MakeAFace face = open();
        MainView mainView = face.getMainView();
        // The item is touched down first, as a drag would begin; each drop then carries its
        // resource id as plain text labelled draggable.
        touch(face.findViewById(R.id.dragView3), MotionEvent.ACTION_DOWN, 5, 5);
        // Eleven drops at x 20 to 30: the tenth, i = 9, lands at x 29 and is the last one stored,
        // so the eleventh is refused with a toast naming the limit of 10.
        for (int i = 0; i < 11; i++) {
            mainView.dispatchDragEvent(DragEventBuilder.newBuilder()
                    .setAction(DragEvent.ACTION_DROP).setX(20 + i).setY(30)
                    .setClipData(ClipData.newPlainText("draggable", "" + R.drawable.yeux_04))
                    .build());
        }
        assertEquals(10, items(mainView).size());
        assertEquals(R.drawable.yeux_04, items(mainView).get(9).resId);
        assertEquals(29, items(mainView).get(9).posX, 0);
        assertEquals("Sorry, you have too many items on this face (10).",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placedItemMovesAndLeavesWhenLiftedOutside() throws Exception {
        MakeAFace face = open();
        MainView mainView = face.getMainView();
        mainView.addItem(R.drawable.nez_01, 100, 100);
        // draw gives the new item its bounds; the down touch at its position relies on them to
        // pick it up.
        draw(mainView);
        touch(mainView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(mainView, MotionEvent.ACTION_MOVE, 150, 120);
        // Down on the item, a move, and an up inside the view leave the item at the last point,
        // 150 by 120.
        touch(mainView, MotionEvent.ACTION_UP, 150, 120);
        assertEquals(150, items(mainView).get(0).posX, 0);
        assertEquals(120, items(mainView).get(0).posY, 0);

        // Only the lifted item leaves, not another with the same image.
        mainView.addItem(R.drawable.nez_01, 300, 300);
        // Drawn again so that the second item, key 1, has bounds too.
        draw(mainView);
        touch(mainView, MotionEvent.ACTION_DOWN, 150, 120);
        // Lifting at x -5, left of the view, removes the item under key 0 that was picked at 150
        // by 120 and leaves key 1, although both use nez_01.
        touch(mainView, MotionEvent.ACTION_UP, -5, 120);
        assertEquals(Collections.singleton(1), items(mainView).keySet());
    }

    @Test
    public void purchaseDialogBuysOrCloses() {
        MakeAFace face = open();
        // Choosing faceBG4 shows the purchase dialog instead of setting that face.
        face.findViewById(R.id.faceBG4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(face.getString(R.string.purchaseTitle), shadowOf(dialog).getTitle());
        assertEquals(face.getString(R.string.purchaseDesc),
                ((TextView) dialog.findViewById(R.id.purchaseTV)).getText().toString());
        dialog.findViewById(R.id.purchaseBttn).performClick();
        assertStorePage(shadowOf(face).getNextStartedActivity());
        assertFalse(dialog.isShowing());

        // dragView8 also opens the dialog; declining closes it and starts nothing, which the null
        // from the emptied queue shows.
        face.findViewById(R.id.dragView8).performClick();
        Dialog declined = ShadowDialog.getLatestDialog();
        declined.findViewById(R.id.purchaseNoBttn).performClick();
        assertFalse(declined.isShowing());
        assertNull(shadowOf(face).getNextStartedActivity());
    }

    @Test
    public void paidItemTouchOpensOneDialog() {
        MakeAFace face = open();
        View paid = face.findViewById(R.id.dragView12);
        touch(paid, MotionEvent.ACTION_DOWN, 5, 5);
        touch(paid, MotionEvent.ACTION_UP, 5, 5);
        // Idling the main looper runs any work posted by the touch; exactly one dialog must be
        // shown for the down and up together.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void optionsMenuHoldsAbout() {
        MakeAFace face = open();
        // The menu read here is the one the activity built during setup; the about entry must come
        // first.
        assertEquals(face.getString(R.string.menu_about),
                shadowOf(face).getOptionsMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void pickedPictureReplacesFaceOnlyForRequestOne() throws Exception {
        MakeAFace face = open();
        MainView mainView = face.getMainView();
        // A real 30 by 20 PNG in the cache folder, so decoding it through the file URI gives a
        // bitmap of known width.
        File picture = new File(face.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mainView.addItem(R.drawable.yeux_01, 50, 50);
        Intent data = new Intent().setData(Uri.fromFile(picture));
        // Request code 2 is ignored: the item placed above is still there.
        face.onActivityResult(2, Activity.RESULT_OK, data);
        assertEquals(1, items(mainView).size());

        // Request code 1 clears the items and shows the decoded picture; its width of 30 shows it
        // came from the file.
        face.onActivityResult(1, Activity.RESULT_OK, data);
        assertTrue(items(mainView).isEmpty());
        assertEquals(30, ((BitmapDrawable) mainView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    @Config(qualifiers = "land")
    public void itemBarLetsSidewaysMovesThrough() {
        ItemScrollView bar = open().findViewById(R.id.itemsScrollView);
        // A down at 30,30 sets the start point. The move to 90,35 is 60 across and 5 down and is
        // not intercepted, so it passes to the children. After a new down, the move to 32,90 is 2
        // across and 60 down and is intercepted as the bar's own scroll.
        bar.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
        assertFalse(bar.onInterceptTouchEvent(
                MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 35, 0)));
        bar.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 30, 30, 0));
        assertTrue(bar.onInterceptTouchEvent(
                MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 32, 90, 0)));
    }
}
