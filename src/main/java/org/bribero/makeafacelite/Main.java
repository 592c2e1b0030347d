package org.bribero.makeafacelite;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * This is the home class of the application. Here the user will select the type of face base they want to work with.
 */
public class Main extends Activity implements View.OnClickListener
{
	/**
	 * Loaded once in onCreate and reused for the loading label in onClick.
	 */
	private Typeface typeface;

	/**
	 * Handle user clicks.
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// Show a loading message while the next activity starts.
		TextView tv = (TextView)findViewById(R.id.loadingTV);
		tv.setText(R.string.loading);

		// Set size and text.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int widthPixels = metrics.widthPixels;

		// setTextSize takes sp here. Screens under 1280 px wide get 60 and wider ones get 110.
		if(widthPixels < 1280)
			tv.setTextSize(60);
		else
		{
			tv.setText(R.string.loading);
			tv.setTextSize(110);
		}
		tv.setTextColor(Color.BLACK);
		tv.setBackgroundColor(0xCCFFFFFF);
		tv.bringToFront();
		tv.setTypeface(typeface);
		tv.setVisibility(View.VISIBLE);

		// The same "Selected" value 1 is sent whichever view was clicked.
		// Take the user to the make-a-face activity.
		Intent launchMakeAFace = new Intent();
		// Explicit component name, so it must match the package and class of the make-a-face
		// activity.
		launchMakeAFace.setClassName("org.bribero.makeafacelite", "org.bribero.makeafacelite.MakeAFace");
		launchMakeAFace.putExtra("Selected", 1);
		startActivity(launchMakeAFace);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select);

		// Typeface
		this.typeface = Typeface.createFromAsset(this.getAssets(), "fonts/calvinn.ttf");

		// Buttons
		ImageButton face0Bttn = (ImageButton)findViewById(R.id.faceBttn);
		ImageButton face1Bttn = (ImageButton)findViewById(R.id.faceBttn1);
		ImageButton face2Bttn = (ImageButton)findViewById(R.id.faceBttn2);
		ImageButton face3Bttn = (ImageButton)findViewById(R.id.faceBttn3);
		ImageButton face4Bttn = (ImageButton)findViewById(R.id.faceBttn4);
		// Only the first button is checked. A layout that has it must also have the other four, or
		// the calls below fail.
		if(face0Bttn != null)
		{
			face0Bttn.setOnClickListener(this);	
			face1Bttn.setOnClickListener(this);
			face2Bttn.setOnClickListener(this);
			face3Bttn.setOnClickListener(this);
			face4Bttn.setOnClickListener(this);
			
			// Set button size and image.
			face0Bttn.setImageBitmap(BitmapUtil.decodeScaled(this.getResources(), R.drawable.face_icon1, 100, 100));
			face1Bttn.setImageBitmap(BitmapUtil.decodeScaled(this.getResources(), R.drawable.face_icon2, 100, 100));
			face2Bttn.setImageBitmap(BitmapUtil.decodeScaled(this.getResources(), R.drawable.face_icon3, 100, 100));
			face3Bttn.setImageBitmap(BitmapUtil.decodeScaled(this.getResources(), R.drawable.face_icon4, 100, 100));
			face4Bttn.setImageBitmap(BitmapUtil.decodeScaled(this.getResources(), R.drawable.face_icon5, 100, 100));

			// Animation
			
			AnimatorSet setAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.anim.property_animatorx);
			setAnimator.setTarget(face0Bttn);
			setAnimator.start();
			
			setAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.anim.property_animatorx2);
			setAnimator.setTarget(face1Bttn);
			setAnimator.start();
			
			setAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.anim.property_animatorx2);
			setAnimator.setTarget(face2Bttn);
			setAnimator.start();
			
			setAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.anim.property_animatory);
			setAnimator.setTarget(face3Bttn);
			setAnimator.start();
			
			setAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.anim.property_animatory);
			setAnimator.setTarget(face4Bttn);
			setAnimator.start();
			
		}

		// Any click anywhere in the view.
		View view = findViewById(R.id.splashView);
		// The splash view takes clicks anywhere outside the buttons, so a tap on it also launches
		// the next activity.
		view.setOnClickListener(this);
	}
	
	/**
	 * Remove the loading message.
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		
		// Hide the loading label so it is gone when the user comes back to this screen.
		TextView tv = (TextView)findViewById(R.id.loadingTV);
		tv.setVisibility(View.INVISIBLE);
	}
}
