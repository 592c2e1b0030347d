/*
 * Runs the face-making screen. onCreate wires twelve FaceBG tiles, twenty-four ItemBG slots, three
 * tabs and the action buttons. currentTab, kept by TabChangeListener, decides whether the slots
 * show the eye, nose or mouth resources, while selectedItem and selectedFace record what the user
 * picked. Drops onto MainView arrive in onDrag, which passes the dropped resource id and position
 * to MainView.addItem. The save, email and Facebook buttons all go through MainView.saveImage, and
 * email and Facebook act only on a second consecutive tap. onActivityResult forwards every result
 * to facebookSession and loads a picked picture into MainView.
 */
package org.bribero.makeafacelite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class MakeAFace extends Activity implements View.OnClickListener,
		View.OnDragListener {
	
	/**
	 * Indexed by face number. onCreate creates one FaceBG per entry here and looks each one up in
	 * faceBgIds, so faceBgIds needs at least as many ids.
	 */
	public static final int[] faceIds = new int[]{
		R.drawable.face_01,
		R.drawable.face_02,
		R.drawable.face_03,
		R.drawable.face_04,
		R.drawable.face_05,
		R.drawable.face_06,
		R.drawable.face_07,
		R.drawable.face_08,
		R.drawable.face_09,
		R.drawable.face_10,
		R.drawable.face_11,
		R.drawable.face_12,
	};	
	
	/**
	 * Permissions requested when onClick starts a Facebook login.
	 */
	private static final String[] facebookPermissions = new String[] { "publish_stream", "photo_upload" };

	/**
	 * Counts consecutive taps on the email button. It goes back to 0 when it reaches 2 and on any
	 * click of another view.
	 */
	public int emailTapCount;

	/**
	 * onClick loads the values stored under access_token and access_expires into it before each
	 * Facebook check; FacebookLoginListener stores them after a login.
	 */
	a.a.a.e facebookSession = new a.a.a.e("YOUR_FACEBOOK_APP_ID");

	/**
	 * Null until the first confirmed Facebook tap, when onClick assigns it; FacebookLoginListener
	 * writes through it.
	 */
	SharedPreferences prefs;
	TabHost tabHost;

	/**
	 * Overwritten in onCreate from the configuration. In portrait, scrollView and itemsScrollView
	 * stay null and the horizontal views are used, so code must check this flag before touching
	 * them.
	 */
	boolean landscape = true;

	private MainView mainView;
	private ScrollView scrollView;
	private ScrollView itemsScrollView;
	private HorizontalScrollView hScrollView;
	private HorizontalScrollView itemsHScrollView;
	/**
	 * Rebuilt by setupItemViews on each tab change. Slot i is the view with dragViewIds[i] and
	 * shows entry i of the current tab's resource array.
	 */
	private ItemBG itemViews[];
	private FaceBG[] faceViews;

	private ImageButton facebookButton;
	private ImageButton saveButton;
	private ImageButton emailButton;
	private ImageButton purchaseButton;

	private Paint paint;

	private boolean loggedIn = false;
	public int facebookTapCount = 0;

	private int screenWidth;
	private int buttonSize;

	private String uriPath;
	private String savedPath;

	/**
	 * -1 means no item is selected; any other value is an index into the current tab's resource
	 * array.
	 */
	private int selectedItem = -1;
	private int selectedFace = 0;

	private int initialFace = 1;

	/**
	 * 0 is eyes, 1 nose and 2 mouth, following the order in which onCreate adds the tabs;
	 * TabChangeListener keeps it in sync.
	 */
	int currentTab = 0;

	/**
	 * Each of the three resource arrays must be at least as long as dragViewIds, because
	 * setupItemViews indexes them with every slot index.
	 */
	private int[] eyesResIds = { R.drawable.yeux_01, R.drawable.yeux_02,
			R.drawable.yeux_03, R.drawable.yeux_04, R.drawable.yeux_05,
			R.drawable.yeux_06, R.drawable.yeux_07, R.drawable.yeux_08,
			R.drawable.yeux_09, R.drawable.yeux_10, R.drawable.yeux_11,
			R.drawable.yeux_12, R.drawable.yeux_13, R.drawable.yeux_14,
			R.drawable.yeux_15, R.drawable.yeux_16, R.drawable.yeux_17,
			R.drawable.yeux_18, R.drawable.yeux_19, R.drawable.yeux_20,
			R.drawable.yeux_21, R.drawable.yeux_22, R.drawable.yeux_23,
			R.drawable.yeux_24 };
	private int[] noseResIds = { R.drawable.nez_01, R.drawable.nez_02,
			R.drawable.nez_03, R.drawable.nez_04, R.drawable.nez_05,
			R.drawable.nez_06, R.drawable.nez_07, R.drawable.nez_08,
			R.drawable.nez_09, R.drawable.nez_10, R.drawable.nez_11,
			R.drawable.nez_12, R.drawable.nez_13, R.drawable.nez_14,
			R.drawable.nez_15, R.drawable.nez_16, R.drawable.nez_17,
			R.drawable.nez_18, R.drawable.nez_19, R.drawable.nez_20,
			R.drawable.nez_21, R.drawable.nez_22, R.drawable.nez_23,
			R.drawable.nez_24 };
	private int[] mouthResIds = { R.drawable.bouche_01, R.drawable.bouche_02,
			R.drawable.bouche_03, R.drawable.bouche_04, R.drawable.bouche_05,
			R.drawable.bouche_06, R.drawable.bouche_07, R.drawable.bouche_08,
			R.drawable.bouche_09, R.drawable.bouche_10, R.drawable.bouche_11,
			R.drawable.bouche_12, R.drawable.bouche_13, R.drawable.bouche_14,
			R.drawable.bouche_15, R.drawable.bouche_16, R.drawable.bouche_17,
			R.drawable.bouche_18, R.drawable.bouche_19, R.drawable.bouche_20,
			R.drawable.bouche_21, R.drawable.bouche_22, R.drawable.bouche_23,
			R.drawable.bouche_24 };

	private int[] dragViewIds = { R.id.dragView0, R.id.dragView1,
			R.id.dragView2, R.id.dragView3, R.id.dragView4, R.id.dragView5,
			R.id.dragView6, R.id.dragView7, R.id.dragView8, R.id.dragView9,
			R.id.dragView10, R.id.dragView11, R.id.dragView12, R.id.dragView13,
			R.id.dragView14, R.id.dragView15, R.id.dragView16, R.id.dragView17,
			R.id.dragView18, R.id.dragView19, R.id.dragView20, R.id.dragView21,
			R.id.dragView22, R.id.dragView23, };
	private int[] faceBgIds = { R.id.faceBG0, R.id.faceBG1, R.id.faceBG2,
			R.id.faceBG3, R.id.faceBG4, R.id.faceBG5, R.id.faceBG6,
			R.id.faceBG7, R.id.faceBG8, R.id.faceBG9, R.id.faceBG10,
			R.id.faceBG11 };

	SoundEffects soundEffects;

	/**
	 * Builds the custom indicator used for portrait tabs. Inflating with the tab widget as parent
	 * but attachToRoot false gives the view layout parameters without adding it; the TabSpec then
	 * receives it through setIndicator.
	 */
	private View createTabIndicator(TabHost tabHost, CharSequence label,
			Drawable icon) {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(R.layout.tab_indicator,
				tabHost.getTabWidget(), false);

		TextView labelView = (TextView) tabIndicator.findViewById(R.id.title);
		labelView.setText(label);
		ImageView iconView = (ImageView) tabIndicator.findViewById(R.id.icon);
		iconView.setImageDrawable(icon);

		return tabIndicator;
	}

	/**
	 * The image is saved first so the upload uses the file just written; nothing is posted when the
	 * save fails. That file is decoded and re-encoded as JPEG at quality 100 under the bundle key
	 * "photo".
	 */
	final void postToFacebook() {
		// Nothing is saved or posted unless facebookSession.a() returns true; otherwise the else
		// branch reports an invalid session.
		if (facebookSession.a()) {
			Toast.makeText(this, "Posting Face to FaceBook...",
					Toast.LENGTH_SHORT).show();
			if (!mainView.saveImage()) {
				Toast.makeText(this, "Image failed to save so it couldn't be posted to FaceBook.",
						Toast.LENGTH_LONG).show();
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(mainView.getLastSavedPath());
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			byte[] array = output.toByteArray();
			Bundle bundle = new Bundle();
			bundle.putByteArray("photo", array);
			bundle.putString("caption", "- Make A Face -");
			// Sends the bundle to "me/photos" with method POST; the reply goes to an
			// UploadResponseHandler holding this activity.
			a.a.a.a_2 asyncRunner = new a.a.a.a_2(facebookSession);
			asyncRunner.a("me/photos", bundle, "POST",
					new UploadResponseHandler(this));
		} else {
			Toast.makeText(this, "[InvalidSession] Can NOT post Face to FaceBook...",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Rebinds every item slot to the current tab and resets the MainView scale first. It is called
	 * from onCreate and after each tab change. A currentTab outside 0 to 2 leaves each slot's
	 * resource id untouched.
	 */
	final void setupItemViews() {
		itemViews = new ItemBG[dragViewIds.length];
		mainView.resetScale();
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = (ItemBG) findViewById(dragViewIds[i]);
			itemViews[i].setMakeAFace(this);
			itemViews[i].setIndex(i);

			switch (currentTab) {
			case 0:
				itemViews[i].setResId(eyesResIds[i]);
				break;

			case 1:
				itemViews[i].setResId(noseResIds[i]);
				break;

			case 2:
				itemViews[i].setResId(mouthResIds[i]);
				break;
			}
		}
		// Only the landscape layout provides itemsScrollView; in portrait it is null, hence the
		// guard.
		if (landscape){
			itemsScrollView.scrollTo(0, 0);
		}
	}

	/**
	 * Maps the external storage state to 0 when mounted writable, 1 when mounted read-only and 2
	 * otherwise; callers write only on 0.
	 */
	private static int getStorageStatus(){
		String string = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED.equals(string)?0:Environment.MEDIA_MOUNTED_READ_ONLY.equals(string)?1:2;
	}
	
	public final boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Linear scan that stops at the first match; any id not in noseResIds, including -1, gives
	 * false.
	 */
	public final boolean isNoseResource(int resId) {
		boolean found = false;
		for (int i = 0; i < this.noseResIds.length && !found; i++) {
			if (this.noseResIds[i] == resId)
				found = true;
		}
		return found;
	}

	public final SoundEffects getSoundEffects() {
		return soundEffects;
	}

	/**
	 * Toggles the slot at index and deselects every other slot. Starting from -1, selectItem(3)
	 * sets selectedItem to 3 and selects slot 3. Calling selectItem(3) again sets it back to -1
	 * and falls through to deselect slot 3 as well. Null slots are skipped.
	 */
	public final void selectItem(int index) {
		for (int i = 0; i < this.itemViews.length; i++) {
			if (itemViews[i] != null) {
				if (i == index) {
					if (selectedItem == index) {
						selectedItem = -1;
					} else {
						selectedItem = i;
						itemViews[i].setSelected(true);
						// continue skips the setSelected(false) below, so the newly chosen slot
						// stays selected.
						continue;
					}
				}
				itemViews[i].setSelected(false);
			}
		}
		// The pickup sound plays on every call, including the selectItem(-1) made on each tab
		// change.
		soundEffects.play(soundEffects.pickupSound);
		// The loop never changes selectedItem for an index that matches no slot, so -1 has to be
		// stored explicitly here.
		if (index == -1) {
			selectedItem = -1;
		}
	}

	/**
	 * Returns -1 when nothing is selected, else the id at selectedItem in the current tab's array.
	 * For example, currentTab 1 with selectedItem 2 gives noseResIds[2].
	 */
	public final int getSelectedResource() {
		int i = -1;
		if (selectedItem != -1) {
			switch (currentTab) {
			case 0:
				i = eyesResIds[selectedItem];
				break;
			case 1:
				i = noseResIds[selectedItem];
				break;
			case 2:
				i = mouthResIds[selectedItem];
				break;
			}
		}
		return i;
	}

	/**
	 * Highlights only the FaceBG at index and shows faceIds[index] in MainView. The tile loop runs
	 * before the lookup, so an index outside 0 to 11 first deselects every tile and then throws
	 * ArrayIndexOutOfBoundsException at faceIds.
	 */
	public final void selectFace(int index) {
		for (int i = 0; i < this.faceViews.length; i++) {
			if (faceViews[i] != null) {
				boolean selected = i == index;
				faceViews[i].setSelected(selected);
			}
		}
		selectedFace = index;
		mainView.setFaceResource(faceIds[selectedFace]);
		soundEffects.play(soundEffects.switchSound);
	}

	/**
	 * Builds the purchase dialog, which Back can dismiss because it is cancelable. The buy button
	 * gets a PurchaseClickListener and the other button a DismissClickListener, both holding this
	 * dialog.
	 */
	public final void showPurchaseDialog() {
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.purchase);
		dialog.setTitle(R.string.purchaseTitle);
		dialog.setCancelable(true);
		TextView textView = (TextView) dialog.findViewById(R.id.purchaseTV);
		textView.setText(R.string.purchaseDesc);
		// Screens at least 1280 px wide use 15 as the description text size; others keep the
		// layout's size.
		if (screenWidth >= 1280) {
			textView.setTextSize(15.0F);
		}
		((ImageButton) dialog.findViewById(R.id.purchaseBttn))
				.setOnClickListener(new PurchaseClickListener(this,
						dialog));
		Button button = (Button) dialog.findViewById(R.id.purchaseNoBttn);
		button.setText(R.string.purchaseNo);
		button.setTextColor(Color.WHITE);
		button.setOnClickListener(new DismissClickListener(this,
				dialog));
		dialog.show();
	}

	/**
	 * Opens the full version's store page, for the wide-screen purchase button and the purchase
	 * dialog's buy button.
	 */
	final void openStorePage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri
				.parse("market://details?id=org.bribero.makeaface"));
		this.startActivity(intent);
	}

	public final MainView getMainView() {
		return mainView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String val = null;
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MakeAFace", "onActivityResult: requestCode=" + requestCode);
		// Every result is passed to facebookSession.a first, whatever its request code, before the
		// picture handling below.
		facebookSession.a(requestCode, resultCode, data);
		// Only a successful result for request code 1 loads a picture.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Uri uri = data.getData();
			uriPath = uri.getPath();
			// Asks the media store for the picked image's file path; with no cursor, val stays
			// null and the URI's path is used instead.
			Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				val = cursor.getString(columnIndex);
			}
			savedPath = val;

			// Prefer the media store path, fall back to the URI path
			String path = savedPath != null ? savedPath : uriPath;

			// A null path, a missing file or a read error throws inside this block and ends in the
			// toast below.
			try {
				FileInputStream fin = new FileInputStream(path);
				BufferedInputStream bin = new BufferedInputStream(fin,
						1070);
				byte[] bitmapByte = new byte[bin.available()];
				bin.read(bitmapByte);

				Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
						bitmapByte.length);
				// Placed items are removed only once the picture is read, so a failed load keeps
				// them.
				mainView.clearItems();
				mainView.setImageBitmap(bitmap);

				fin.close();
				bin.close();

			} catch (Exception e) {
				Log.e("Error reading file", e.toString());
				Toast.makeText(this, "ERROR : Unable to load the picture.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// purchaseButton is only looked up on screens at least 1280 px wide; elsewhere it stays
		// null and this test never matches a real view.
		if (view == purchaseButton) {
			openStorePage();
			emailTapCount = 0;
			facebookTapCount = 0;
		} else if (view == facebookButton) {
			// Each button resets the other button's counter, so a confirmation needs consecutive
			// taps on the same button. For example, Facebook, Email, Facebook leaves
			// facebookTapCount at 1 and asks again.
			emailTapCount = 0;
			facebookTapCount++;
			if (facebookTapCount < 2) {
				Toast.makeText(this, "Tap the FaceBook button again to confirm.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			facebookTapCount = 0;
			Toast.makeText(this, "Connecting to FaceBook...", Toast.LENGTH_SHORT)
					.show();
			// The keys read here must match those written by FacebookLoginListener.
			prefs = getPreferences(MODE_PRIVATE);
			// A missing token or a zero expiry is not passed to the session, which keeps whatever
			// it already holds.
			String accessToken = prefs.getString("access_token", null);
			long expires = prefs.getLong("access_expires", 0);
			if (accessToken != null) {
				facebookSession.a(accessToken);
			}

			if (expires != 0L) {
				facebookSession.a(expires);
			}

			// When facebookSession.a() is false a login starts, and FacebookLoginListener calls
			// postToFacebook on success; otherwise the post happens at once.
			if (!facebookSession.a()) {
				facebookSession.a(this, facebookPermissions, new FacebookLoginListener(this));
			} else {
				this.postToFacebook();
			}

		} else if (view == saveButton) {
			mainView.clearSelection();
			emailTapCount = 0;
			facebookTapCount = 0;
			Toast toast;
			// Only writable mounted storage, status 0, leads to a save. The camera sound plays
			// before saveImage, whatever its outcome.
			if (getStorageStatus() == 0) {
				this.soundEffects.play(soundEffects.cameraSound);
				if (mainView.saveImage()) {
					toast = Toast.makeText(this, "Image saved in /mnt/sdcard/Pictures/MakeAFace",
							Toast.LENGTH_SHORT);
				} else {
					toast = Toast.makeText(this, "Image failed to save.",
							Toast.LENGTH_SHORT);
				}
			} else {
				toast = Toast.makeText(this, 
						"ERROR : Unable to save the Face. Make sure that your storage is available.",
						Toast.LENGTH_SHORT);
			}
			toast.show();
		} else if (view == emailButton) {
			mainView.clearSelection();
			++emailTapCount;
			facebookTapCount = 0;
			if (emailTapCount < 2) {
				Toast.makeText(this, "Tap the EMail button again to confirm.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			emailTapCount = 0;
			if (getStorageStatus() == 0) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Make A Face");
				intent.putExtra(Intent.EXTRA_TEXT,
						"I made this with -Make A Face- on Android !");
				// If the save fails, the chooser still opens, but without an attachment.
				if (mainView.saveImage()) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri
							.parse("file://" + mainView.getLastSavedPath()));
				} else {
					Toast.makeText(this, "Image failed to save so it couldn't be attached to an email.",
							Toast.LENGTH_LONG).show();
				}
				this.startActivity(Intent.createChooser(intent, "Send mail..."));
			} else {
				Toast.makeText(this, 
						"ERROR : Unable to prepare the image to send. Make sure that your storage is available.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// A click on any other view breaks both confirmation sequences.
			emailTapCount = 0;
			facebookTapCount = 0;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Displays at least 1280 px wide ask for 90 px button bitmaps and others for 40 px. The
		// same 1280 threshold decides whether the purchase button is wired.
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		if (screenWidth >= 1280) {
			buttonSize = 90;
		} else {
			buttonSize = 40;
		}

		// The whole setup runs inside a catch for OutOfMemoryError, which shows a toast and ends
		// the process with System.exit(0).
		try {
			soundEffects = SoundEffects.getInstance(this);
			landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			setContentView(R.layout.main);

			mainView = (MainView) findViewById(R.id.mainView);
			mainView.setMakeAFace(this);
			if (landscape) {
				scrollView = (ScrollView) findViewById(R.id.scrollView);
				itemsScrollView = (ScrollView) findViewById(R.id.itemsScrollView);
			} else {
				hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);
				itemsHScrollView = (HorizontalScrollView) findViewById(R.id.itemsHScrollView);
			}
			if (screenWidth >= 1280) {
				purchaseButton = (ImageButton) findViewById(R.id.purchaseBttn);
				purchaseButton.setOnClickListener(this);
				purchaseButton.setImageBitmap(BitmapUtil.decodeScaled(getResources(), 
						R.drawable.purchase, buttonSize, buttonSize));
			}

			facebookButton = (ImageButton) findViewById(R.id.eraserBttn);
			facebookButton.setOnClickListener(this);
			// decodeScaled samples each icon down toward buttonSize instead of decoding it at full
			// resolution.
			facebookButton.setImageBitmap(BitmapUtil.decodeScaled(getResources(), R.drawable.facebook_512, buttonSize,
					buttonSize));
			saveButton = (ImageButton) findViewById(R.id.cameraBttn);
			saveButton.setOnClickListener(this);
			saveButton.setImageBitmap(BitmapUtil.decodeScaled(getResources(), R.drawable.save, buttonSize,
					buttonSize));
			emailButton = (ImageButton) findViewById(R.id.emailBttn);
			emailButton.setOnClickListener(this);
			emailButton.setImageBitmap(BitmapUtil.decodeScaled(getResources(), R.drawable.send, buttonSize,
					buttonSize));
			// Drops on MainView are routed to onDrag below.
			mainView.setOnDragListener(this);
			// Slots are bound before the tabs exist, using the initial currentTab of 0.
			setupItemViews();
			faceViews = new FaceBG[faceIds.length];
			for (int i = 0; i < faceViews.length; i++) {
				faceViews[i] = (FaceBG) findViewById(faceBgIds[i]);
				faceViews[i].setMakeAFace(this);
				faceViews[i].setFaceIndex(i);
			}
			// setup must run before tabs are added, because this TabHost is found with
			// findViewById rather than supplied by a TabActivity.
			tabHost = (TabHost) findViewById(R.id.tabhost);
			tabHost.setup();
			if (!landscape) {
				// The portrait layout stacks tab indicators vertically with custom indicator views.
				tabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
			}
			// Tabs are added as eyes, nose, mouth, so their indices 0, 1 and 2 match the cases
			// used with currentTab.
			TabHost.TabSpec eyesTab = tabHost.newTabSpec("yeux");
			if (landscape) {
				eyesTab.setIndicator("", getResources().getDrawable(R.drawable.tab_eyes));
			} else {
				eyesTab.setIndicator(createTabIndicator(tabHost,
						"", getResources().getDrawable(R.drawable.tab_eyes)));
			}
			eyesTab.setContent(R.id.singletab);
			tabHost.addTab(eyesTab);
			TabHost.TabSpec noseTab = tabHost.newTabSpec("nez");
			if (landscape) {
				noseTab.setIndicator("", getResources().getDrawable(R.drawable.tab_nose));
			} else {
				noseTab.setIndicator(createTabIndicator(tabHost,
						"", getResources().getDrawable(R.drawable.tab_nose)));
			}
			noseTab.setContent(R.id.singletab);
			tabHost.addTab(noseTab);
			TabHost.TabSpec mouthTab = tabHost
					.newTabSpec("bouches");
			if (landscape) {
				mouthTab.setIndicator("", getResources()
						.getDrawable(R.drawable.tab_mouth));
			} else {
				mouthTab.setIndicator(createTabIndicator(tabHost,
						"", getResources().getDrawable(R.drawable.tab_mouth)));
			}
			mouthTab.setContent(R.id.singletab);
			tabHost.addTab(mouthTab);
			tabHost.setOnTabChangedListener(new TabChangeListener(this));
			// TabHost does not notify when the requested tab is already current. Switching to tab
			// 1 and back to 0 makes TabChangeListener run, the last time for tab 0, leaving
			// currentTab at 0 with the eye items bound.
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
			this.paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(12.0F);
			// Shows faceIds[selectedFace], which is faceIds[0] at this point.
			mainView.setFaceResource(faceIds[selectedFace]);
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "FATAL ERROR : Not enough free memory on your device.",
					Toast.LENGTH_LONG).show();
			System.exit(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds a single item labelled from R.string.menu_about, with group, id and order all
		// Menu.NONE.
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.menu_about);
		return true;
	}

	@Override
	public boolean onDrag(View view, DragEvent event) {
		boolean handled = false;
		// Returning true on ACTION_DRAG_STARTED is what lets this view receive the later drop
		// event.
		if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
			this.soundEffects.play(soundEffects.dropSound);
			handled = true;
		} else if (event.getAction() == DragEvent.ACTION_DROP) {
			this.soundEffects.playRandomSplat();
			// The drop's first clip item carries the resource id as text, and Integer.parseInt
			// throws NumberFormatException if it is not a whole number. x and y are the drop point
			// in MainView's coordinates.
			ClipData.Item item = event.getClipData().getItemAt(0);
			float x = event.getX();
			float y = event.getY();
			handled = true;
			this.mainView.addItem(Integer.parseInt((String) item.getText()),
					x, y);
		}

		// Any other drag action returns false.
		return handled;
	}
}
