/*
 * Runs a children's flashcard screen that shows one card at a time and lets the user flip it, step
 * forward or back, shuffle, swipe, hear each side's sound and see random animations, with an
 * optional timer that advances cards on its own. onCreate loads the deck and the saved settings,
 * restores the card position after recreation and wires every listener; taps go through onClick,
 * swipes through SwipeGestureListener, and both end in showCard, which wraps the index and
 * animates the new card in. The shared state is index, showingBack, the animating flag raised by
 * animation listeners, the single mediaPlayer that playSound replaces and stopSound releases, and
 * the handler with autoRunnable, which each navigation re-arms by removing pending posts and
 * posting again. The settings dialog flips stored preferences and their matching fields, and the
 * pause and resume callbacks stop or restart the timer, sound and banner.
 */
package com.miritor.abcflashcardsforkids.views;

import animations.AnimationEndListener;
import animations.AnimationEvent;
import animations.FadeAnimator;
import animations.PathAnimator;
import animations.PulseAnimator;
import animations.RotateAnimator;
import animations.ShakeAnimator;
import animations.SlideAnimator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.miritor.abcflashcardsforkids.R;

import ads.AdBannerManager;
import consent.ConsentManager;
import app.db.CardLoader;
import app.db.FlashcardItem;
import app.db.PreferenceHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * The activity itself is the click listener for the card image and every button, so onClick
 * dispatches on the view id, and the fields below are shared by all the listeners and animation
 * callbacks.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Practice extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * cardImage is the image that is swapped and animated on each change, while cardBackImage sits
	 * behind it and is updated to the settled side only once an animation ends.
	 */
	ImageView cardImage,cardBackImage,settingsButton,shuffleButton;
	RelativeLayout flipLayout,overlayLayout;
	ImageView nextButton,prevButton;
	Button flipButton;
	/**
	 * Mirrors the "value" key of the "Animation" preferences and is written together with it by
	 * setAnimationEnabled.
	 */
	boolean animationEnabled;
	/**
	 * Null until onCreate loads the deck; showCard returns early on null, but the other methods
	 * index it directly.
	 */
	private FlashcardItem[] cards=null;
	/**
	 * May briefly hold -1 or cards.length after an increment or decrement, until showCard wraps it
	 * back into range.
	 */
	private int index=0;
	Handler handler;
	/**
	 * Milliseconds before the timer advances, counted again from each manual navigation.
	 */
	long autoDelay=5000;
	FrameLayout adContainer;
	AdBannerManager bannerAds;
	/**
	 * Starts as a percentage of the screen width and is overwritten with pixels in onCreate.
	 */
	int swipeThreshold = 25;
	// showingBack is true while the back side of the current card is shown
	boolean automatic,soundEnabled,animating,autoplay,showReverse,showingBack = false;
	/**
	 * Set up in onCreate to advance one card and post itself again, so it keeps running every
	 * autoDelay until removed; animating, declared above, is raised by animation start listeners
	 * and blocks swipes and the buttons in onClick.
	 */
	Runnable autoRunnable;
	/**
	 * playSound replaces this with a new player for each sound, and stopSound stops and releases
	 * whichever player is current.
	 */
	MediaPlayer mediaPlayer=new MediaPlayer();
	GestureDetector gestureDetector;

	/**
	 * Asked in onCreate whether ads may be requested before the banner is loaded.
	 */
	private ConsentManager consentManager;

	/**
	 * Plays the sound of the shown side and, if animations are enabled, runs a random animation on the view.
	 * @param view
	 */
	private void playRandomTransition(final View view)
	{

		// The sound follows the side on screen: front sound unless showingBack is set.
		if(soundEnabled)
		{
			if(!showingBack)
				playSound(cards[index].getFrontSound());
			else
				playSound(cards[index].getBackSound());

		}

		if(animationEnabled)
		{
			Random random = new Random();
			// The card stops taking clicks while the animation runs so a second tap cannot start
			// another one; every end handler puts the listener back.
			cardImage.setOnClickListener(null);
			int i;
			// nextInt(6) yields 0 to 5, one value for each animation case below.
			i=random.nextInt(6);
			switch(i)
			{
				case 0:
					new ShakeAnimator(view).setRepeatCount(3).setDuration(100L).setListener( (AnimationEvent event) -> onShakeEnd(event)).animate();
					break;
				case 1:
					new FadeAnimator(view).setListener( (AnimationEvent event) -> onFadeEnd(event)).animate();
					break;
				case 2:
					new RotateAnimator(view).setListener( (AnimationEvent event) -> onRotateEnd(event)).animate();
					break;
				case 3:
					// The path animation walks the view through this fixed list of seven points
					// over 2000 ms.
					ArrayList<Point> points = new ArrayList<>();
					points.add(new Point(0, 100));
					points.add(new Point(50, 0));
					points.add(new Point(100, 100));
					points.add(new Point(0, 50));
					points.add(new Point(100, 50));
					points.add(new Point(0, 100));
					points.add(new Point(50, 50));
					new PathAnimator(view).setPoints(points).setDuration(2000L).setListener( (AnimationEvent event) -> onPathEnd(event)).animate();
					break;
				case 4:
					new SlideAnimator(view).setDirection(1).setListener( (AnimationEvent event) -> onSlideEnd(event)).animate();
					break;
				case 5:
					// Pulse ends with the same restore of click listener and visibility as the
					// named end handlers.
					new PulseAnimator(view).setRepeatCount(3).setDuration(100L).setListener(new AnimationEndListener() {
						@Override
						public void onAnimationEnd(AnimationEvent animationEvent) {
							cardImage.setOnClickListener(Practice.this);
							cardImage.setVisibility(View.VISIBLE);
						}
					}).animate();
					break;
				default:
					cardImage.setOnClickListener(this);
					cardImage.setVisibility(View.VISIBLE);
					break;
			}
		}
	}




	/**
	 * Each of these end handlers makes the card clickable again and visible, whatever the
	 * animation did to it.
	 */
	private void onShakeEnd(AnimationEvent anim) {
		cardImage.setOnClickListener(this);
		cardImage.setVisibility(View.VISIBLE);

	}

	private void onSlideEnd(AnimationEvent anim) {
		cardImage.setOnClickListener(this);
		cardImage.setVisibility(View.VISIBLE);

	}




	@SuppressLint({"ClickableViewAccessibility", "ResourceType"})
	private void onRotateEnd(AnimationEvent anim) {
		cardImage.setOnClickListener(this);
		cardImage.setVisibility(View.VISIBLE);

	}

	private void onPathEnd(AnimationEvent anim) {
		cardImage.setOnClickListener(this);
		cardImage.setVisibility(View.VISIBLE);

	}

	private void onFadeEnd(AnimationEvent anim) {
		cardImage.setOnClickListener(this);
		cardImage.setVisibility(View.VISIBLE);

	}




	/**
	 * Used as the completion listener in playSound, so a finished sound frees its player;
	 * stopSound later wraps its calls on that same player in catch blocks.
	 */
	private static void releasePlayer(MediaPlayer mp) {
		mp.stop();
		mp.release();
	}




	/**
	 * Order matters here: the window features are requested before setContentView, and the views
	 * must exist before listeners and images are set.
	 */
	@Override

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		setContentView(R.layout.practice);
		// Registered early so the back key stops sound from the first moment.
		registerBackCallback();

		// Lifts the thread policy so that disk or network work on the main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Animations default to on when the key has never been stored.
		animationPrefs = getSharedPreferences("Animation", Context.MODE_PRIVATE);
		animationEnabled = animationPrefs.getBoolean("value", true);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Example: on a screen 1080 px wide, the field's 25 becomes 1080*25/100 = 270 px;
		// multiplying before dividing keeps the integer result exact enough.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Minimum swipe distance: a percentage of the screen width
		swipeThreshold = displayMetrics.widthPixels*swipeThreshold/100;

		System.out.println(swipeThreshold);
		gestureDetector = new GestureDetector(new SwipeGestureListener());

		// The deck must be loaded before any card image or sound is read below.
		cards=CardLoader.loadCards();



		// Linking the ImageView on the layout with it's Java Variable
		cardImage = findViewById(R.id.img_iv);
		cardImage.setOnClickListener(this);
		cardBackImage = findViewById(R.id.img_back_iv);
		// Linking the Relative Layout on the layout with it's Java Variable
		flipLayout=findViewById(R.id.flip_rl);
		// Set the correspondent streaming volume for the animation sounds

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Linking the Relative Layout on the layout with it's Java Variable
		overlayLayout=findViewById(R.id.flip_rl_overlay);

		flipButton=findViewById(R.id.img_btn);
		flipButton.setOnClickListener(this);

		// Each mode is read once here and kept in a field; the settings dialog updates both the
		// field and the stored value.
		soundEnabled = PreferenceHelper.getBoolean(this, "sound");
		automatic = PreferenceHelper.getBoolean(this, "automatic");
		autoplay = PreferenceHelper.getBoolean(this, "autoplay");
		showReverse = PreferenceHelper.getBoolean(this, "show_reverse");
		try {
			// A non-null bundle means the activity was recreated, so the saved index and side from
			// onSaveInstanceState are restored; on a fresh start the first card's front sound
			// plays only when sound and automatic mode are both on.
			if (bundle !=null ){

				index=bundle.getInt("index");
				showingBack =bundle.getBoolean("is_back");

			}else{
				if (soundEnabled && automatic) {
					if(showingBack) {
						playSound(cards[index].getBackSound());
					}
					else {
						playSound(cards[index].getFrontSound());
					}
				}
			}
		}catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Show the card's shown side: the front of the first card at start, the restored side after a rotation
		cardImage.setImageResource(showingBack ? cards[index].getBackImage() : cards[index].getFrontImage());
		// The image behind the flip shows the same side.
		cardBackImage.setImageResource(showingBack ? cards[index].getBackImage() : cards[index].getFrontImage());
		// Setting onTouch event for the layout

		flipLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the card area go to the swipe detector; its onDown returns true so
				// the rest of the gesture keeps arriving.
				return gestureDetector.onTouchEvent(event);
			}
		});

		// Linking the ImageView on the layout with it's Java Variable


		settingsButton=findViewById(R.id.settings_btn);

		nextButton=findViewById(R.id.card_next_btn);
		prevButton=findViewById(R.id.card_prev_btn);
		shuffleButton=findViewById(R.id.shuffle_btn);

		settingsButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		shuffleButton.setOnClickListener(this);




		cardImage.setOnClickListener(this);
		// The timer and its runnable are created after the views so the runnable can call showCard
		// safely.
		handler = new Handler();
		autoRunnable = new Runnable() {
			public void run() {
				index++;
				showCard(true);
				handler.postDelayed(this, autoDelay);
			}
		};
		//Start the autoplay loop
		if (automatic) {
			// Removing first keeps a second copy of the runnable from being queued.
			handler.removeCallbacks(autoRunnable);
			handler.postDelayed(autoRunnable, autoDelay);
		}

		consentManager = ConsentManager.getInstance(getApplicationContext());
		// Load banner ad if consent is obtained
		if (consentManager.canRequestAds()) {
			loadBannerAd();
		}
	}


	/**
	 * Finds the banner container and hands it to the ad manager, which is then paused and resumed
	 * with the activity.
	 */
	public void loadBannerAd(){
		bannerAds = new AdBannerManager();
		adContainer = findViewById(R.id.ad_frameLayout);
		bannerAds.loadBanner(this, adContainer);
	}


	/**
	 * Turns touches on the card area into a sound replay on tap and into previous or next
	 * navigation on a horizontal fling.
	 */
	public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
	{


		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {

			// A confirmed single tap, not part of a double tap, replays the sound of the side on
			// screen.
			if(soundEnabled)
			{
				if(showingBack){
					playSound(cards[index].getBackSound());
				}
				else {
					playSound(cards[index].getFrontSound());
				}

			}

			return super.onSingleTapConfirmed(event);
		}




		@Override
		public boolean onFling(MotionEvent ev, MotionEvent ev2, float vX,float vY)
		{
			try
			{
				System.out.println(""+ev.getX());
				System.out.println(""+ev2.getX());

				// ev is where the finger went down and ev2 where it lifted; e.g. down at x=100 and
				// up at x=500 gives -400, below -270, so a rightward swipe shows the previous
				// card, and a leftward one gives a positive difference and shows the next.
				if((int)(ev.getX()-ev2.getX())<-swipeThreshold && !animating)
				{
					index--;

					showCard(false);
					if (automatic) {
						handler.removeCallbacks(autoRunnable);
						handler.postDelayed(autoRunnable, autoDelay);
					}

				}
				else if((int)(ev.getX()-ev2.getX())>swipeThreshold && !animating)
				{
					index++;
					showCard(true);
					if (automatic) {
						handler.removeCallbacks(autoRunnable);
						handler.postDelayed(autoRunnable, autoDelay);
					}
				}

			}catch (Exception e) {
				e.printStackTrace();
			}



			return false;
		}

		@Override
		public boolean onDown(MotionEvent event)
		{
			// Returning true on the down event is what lets the detector see the later fling.
			return true;
		}



	}





	@Override

	public void onClick(View v)
	{
		// A tap on the card image plays its sound and animation even while another animation runs,
		// then falls through to the switch, where it matches no case.
		if(v.getId()==R.id.img_iv)
		{

			playRandomTransition(cardImage);

		}
		
		if(!animating)
		{
			switch(v.getId())
			{
				// The settings dialog pauses the timer while it is open.
				case R.id.settings_btn:
					showSettingsDialog();
					break;
				case R.id.card_prev_btn:
					if (animationEnabled) {
						cardImage.setOnClickListener(this);
					}
					// Pending animations on both layouts are cleared before showCard starts its
					// own, so two slides never overlap.
					overlayLayout.clearAnimation();
					flipLayout.clearAnimation();
					index--;
					showCard(false);
					if (automatic) {
						handler.removeCallbacks(autoRunnable);
						handler.postDelayed(autoRunnable, autoDelay);
					}
					break;
				case R.id.card_next_btn:
					if (animationEnabled) {
						cardImage.setOnClickListener(this);
					}
					flipLayout.clearAnimation();
					overlayLayout.clearAnimation();
					index++;
					showCard(true);
					if (automatic) {
						handler.removeCallbacks(autoRunnable);
						handler.postDelayed(autoRunnable, autoDelay);
					}
					break;
				case R.id.shuffle_btn:
					overlayLayout.clearAnimation();
					flipLayout.clearAnimation();
					Random rand = new Random();
					// Any position may be picked, including the current one, and the slide always
					// runs as a forward move.
					index = rand.nextInt(cards.length);
					showCard(true);
					if (automatic) {
						handler.removeCallbacks(autoRunnable);
						handler.postDelayed(autoRunnable, autoDelay);
					}
					break;
				case R.id.img_btn:
					// The flip runs in two halves on flipLayout, and one listener serves both,
					// telling them apart by identity.
					overlayLayout.setVisibility(View.GONE);
			// Flip the card in two halves: the first animation swaps the image, the second completes the turn
			final Animation animationFlip = AnimationUtils.loadAnimation(this, R.anim.flipanimation);
			final Animation animationFlip2 = AnimationUtils.loadAnimation(this, R.anim.flipanimation_back);
			Animation.AnimationListener animationListener = new Animation.AnimationListener() {
				//Check which of the two animations has ended


				@Override
				public void onAnimationEnd(Animation animation) {
					// At the end of the first half showingBack has not changed yet, so the image
					// is switched to the opposite side of the one recorded.
					if (animation == animationFlip) {
						if (cardImage != null) {
							if(showingBack) {
								cardImage.setImageResource(cards[index].getFrontImage());
							} else {
								cardImage.setImageResource(cards[index].getBackImage());
							}
						} else {
							Toast.makeText(Practice.this, "Null", Toast.LENGTH_SHORT).show();
						}
						flipLayout.startAnimation(animationFlip2);
					} else {
						// At the end of the second half the side is toggled and the back image
						// synced; a card turned to its back stops the timer so it stays there, and
						// turning to the front restarts the timer in automatic mode.
						animating = false;
						showingBack = !showingBack;
						if (cardImage != null) {
							if(showingBack) {
								cardBackImage.setImageResource(cards[index].getBackImage());
							} else {
								cardBackImage.setImageResource(cards[index].getFrontImage());
							}

							if(showingBack) {
								handler.removeCallbacks(autoRunnable);

								if(soundEnabled && autoplay)
									playSound(cards[index].getBackSound());
							} else {
								if(soundEnabled&& autoplay)
								{
									playSound(cards[index].getFrontSound());
									System.out.println("Animation audio rel_flippage");

								}

								if (automatic) {
									handler.postDelayed(autoRunnable, autoDelay);
								}
							}

						}
					}

				}

				@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
							// Raised at the start of each half, so navigation stays blocked across
							// the whole flip.
							animating = true;
						}
					};

					animationFlip.setAnimationListener(animationListener);
					animationFlip2.setAnimationListener(animationListener);
					flipLayout.clearAnimation();
					// The first half is attached with setAnimation, and its end listener starts
					// the second half with startAnimation.
					flipLayout.setAnimation(animationFlip);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Touch handler attached only when showCard has to look the card image up again.
	 */
	private boolean onCardTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Each toggle reads the stored value, inverts it, updates the field and the dialog icon, then
	 * stores it; with reverse mode off, showCard resets each new card to its front.
	 */
	private void toggleShowReverse(ImageView imageView, View view) {
		final boolean newValue = !PreferenceHelper.getBoolean(this, "show_reverse");
		showReverse = newValue;

		if (newValue) {
			imageView.setImageResource(R.drawable.selected2);
		} else {
			imageView.setImageResource(R.drawable.deselected2);
		}

		PreferenceHelper.putBoolean(this, "show_reverse", newValue);
	}

	/**
	 * Changing automatic mode only sets the flag; the timer itself is started or stopped when the
	 * dialog closes.
	 */
	private void toggleAutoMode(ImageView imageView, View view) {
		final boolean newValue = !PreferenceHelper.getBoolean(this, "automatic");
		automatic = newValue;

		if (newValue) {
			imageView.setImageResource(R.drawable.selected2);
		} else {
			imageView.setImageResource(R.drawable.deselected2);
		}

		PreferenceHelper.putBoolean(this, "automatic", newValue);
	}

	private void toggleAutoPlay(ImageView imageView, View view) {
		final boolean newValue = !PreferenceHelper.getBoolean(this, "autoplay");
		autoplay = newValue;

		if (newValue) {
			imageView.setImageResource(R.drawable.selected2);
		} else {
			imageView.setImageResource(R.drawable.deselected2);
		}

		PreferenceHelper.putBoolean(this, "autoplay", newValue);
	}

	private void toggleSound(ImageView imageView, View view) {
		final boolean newValue = !PreferenceHelper.getBoolean(this, "sound");
		soundEnabled = newValue;

		if (newValue) {
			imageView.setImageResource(R.drawable.selected2);
		} else {
			imageView.setImageResource(R.drawable.deselected2);
		}

		PreferenceHelper.putBoolean(this, "sound", newValue);
	}

	/**
	 * Goes through setAnimationEnabled so the field and the "Animation" preferences change
	 * together.
	 */
	private void toggleAnimation(ImageView imageView, View view) {
		boolean value = animationPrefs.getBoolean("value", true);

		setAnimationEnabled(!value);

		if (animationEnabled) {
			imageView.setImageResource(R.drawable.selected2);

		} else {
			imageView.setImageResource(R.drawable.deselected2);
		}
	}

	/**
	 * Sets the side for the new card, wraps the index, then slides the overlay and the card layout
	 * together, with isNext choosing the forward or backward animation pair.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void showCard(boolean isNext) {
		if (cards == null) return;

		// With reverse mode on, the side in use carries over to the next card; otherwise every
		// card opens on its front.
		if (!showReverse) showingBack = false;

		// Wrap around at both ends of the deck
		if (index >= cards.length) {
			// Example with 10 cards: index 10 becomes 0 and index -1 becomes 9.
			index = 0;
		}
		if (index < 0) {
			index = cards.length - 1;
		}

		// Fallback lookup for a missing image view, which also attaches the swipe detector to it.
		if (cardImage == null) {
			cardImage = findViewById(R.id.img_iv);
			cardImage.setOnTouchListener(this::onCardTouch);
		}

		// show next/previous card
		if (isNext) {
			// Only the card layout's animation has a listener: its start puts the new card's image
			// in place and raises animating, and its end hides the overlay, syncs the back image,
			// lowers animating and plays the sound when autoplay is on.
			final Animation animationFlip = AnimationUtils.loadAnimation(this, R.anim.flipanimation2);
			final Animation animationFlip2 = AnimationUtils.loadAnimation(this, R.anim.flipanimation3);
			Animation.AnimationListener animationListener = new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					if (animationEnabled) {
						cardImage.setOnClickListener(Practice.this);
					}
					overlayLayout.setVisibility(View.GONE);
					if(showingBack) {
						cardBackImage.setImageResource(cards[index].getBackImage());
					} else {
						cardBackImage.setImageResource(cards[index].getFrontImage());
					}
					animating = false;
					if(soundEnabled && autoplay) {
						if(showingBack) {
							playSound(cards[index].getBackSound());
						} else {
							playSound(cards[index].getFrontSound());
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					if(showingBack) {
						cardImage.setImageResource(cards[index].getBackImage());
					} else {
						cardImage.setImageResource(cards[index].getFrontImage());
					}
					animating = true;
				}
			};

			animationFlip2.setAnimationListener(animationListener);
			overlayLayout.setVisibility(View.VISIBLE);
			flipLayout.startAnimation(animationFlip2);
			overlayLayout.startAnimation(animationFlip);

		} else {
			// The backward move uses its own mirrored animation resources with the same listener
			// steps.
			final Animation animationFlip = AnimationUtils.loadAnimation(this, R.anim.flipanimationprev2);
			final Animation animationFlip2 = AnimationUtils.loadAnimation(this, R.anim.flipanimationprev);
			Animation.AnimationListener animationListener = new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					if (animationEnabled) {
						cardImage.setOnClickListener(Practice.this);
					}

					overlayLayout.setVisibility(View.GONE);
					if(showingBack) {
						cardBackImage.setImageResource(cards[index].getBackImage());
					} else {
						cardBackImage.setImageResource(cards[index].getFrontImage());
					}

					animating = false;
					if (soundEnabled && autoplay) {
						if(showingBack) {
							playSound(cards[index].getBackSound());
						} else {
							playSound(cards[index].getFrontSound());
						}
						System.out.println("");
					}

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					if(showingBack) {
						cardImage.setImageResource(cards[index].getBackImage());
					} else {
						cardImage.setImageResource(cards[index].getFrontImage());
					}
					animating = true;
				}
			};

			animationFlip2.setAnimationListener(animationListener);
			overlayLayout.setVisibility(View.VISIBLE);
			flipLayout.startAnimation(animationFlip2);
			overlayLayout.startAnimation(animationFlip);
		}


	}

	/**
	 * Stops and releases the current player before creating a new one, so only the latest sound
	 * plays; errors from the player are logged and ignored.
	 */
	void playSound(int playable)
	{
		try
		{
			stopSound();
			mediaPlayer= MediaPlayer.create(this, playable);
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(Practice::releasePlayer);
		}
		catch(IllegalArgumentException | SecurityException | IllegalStateException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The timer is stopped while the dialog is open; only the selected states are set here, and
	 * the other icons keep the layout's image.
	 */
	private void showSettingsDialog() {
		handler.removeCallbacks(autoRunnable);

		final View container = getLayoutInflater().inflate(R.layout.sample_menu, null);

		final ImageView imageSound = container.findViewById(R.id.imageSound_iv);
		final ImageView imageAuto = container.findViewById(R.id.automatic_iv);
		final ImageView imageReverse = container.findViewById(R.id.mode_iv);
		final ImageView imageSoundPlay = container.findViewById(R.id.autoplay_iv);
		final ImageView imageAnimated = container.findViewById(R.id.imageAnimated);

		final RelativeLayout relAuto = container.findViewById(R.id.rel_auto);
		final RelativeLayout relSound = container.findViewById(R.id.rel_sound);
		final RelativeLayout relAnim = container.findViewById(R.id.rel_animation);
		final RelativeLayout relAutoPlay = container.findViewById(R.id.rel_autoplay);
		final RelativeLayout relMode = container.findViewById(R.id.rel_mode);
		final Button btnClose = container.findViewById(R.id.close_btn);

		relAuto.setOnClickListener(v -> toggleAutoMode(imageAuto, v));
		relAutoPlay.setOnClickListener(v -> toggleAutoPlay(imageSoundPlay, v));
		relSound.setOnClickListener(v -> toggleSound(imageSound, v));
		relAnim.setOnClickListener(v -> toggleAnimation(imageAnimated, v));
		relMode.setOnClickListener(v -> toggleShowReverse(imageReverse, v));

		if (PreferenceHelper.getBoolean(this, "sound")) {
			imageSound.setImageResource(R.drawable.selected2);
		}

		if (animationPrefs.getBoolean("value", true)) {
			imageAnimated.setImageResource(R.drawable.selected2);
		}

		if (PreferenceHelper.getBoolean(this, "automatic")) {
			imageAuto.setImageResource(R.drawable.selected2);
		}

		if (PreferenceHelper.getBoolean(this, "autoplay")) {
			imageSoundPlay.setImageResource(R.drawable.selected2);
		}

		if (PreferenceHelper.getBoolean(this, "show_reverse")) {
			imageReverse.setImageResource(R.drawable.selected2);
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(container);
		alertDialogBuilder.setInverseBackgroundForced(true);

		// Cancelling by tapping outside or pressing back restarts the timer only when automatic
		// mode is still on.
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (automatic) {
					handler.postDelayed(autoRunnable, autoDelay);
				} else {
					handler.removeCallbacks(autoRunnable);
				}
			}
		});

		// Dismissing through the close button does not fire the cancel listener, so it repeats the
		// timer logic itself.
		final AlertDialog alertDialog = alertDialogBuilder.show();
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null && alertDialog.isShowing()) {
					if (automatic) {
						handler.postDelayed(autoRunnable, autoDelay);
					} else {
						handler.removeCallbacks(autoRunnable);
					}

					alertDialog.dismiss();
				}
			}
		});
	}

	// Back key: stop the sound and close the activity without a transition
	public void registerBackCallback() {
		// Stopping the sound first keeps it from playing on after the screen closes.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				stopSound();
				finish();
				overridePendingTransition(0,0);
			}
		});
	}

	/**
	 * stop is wrapped on its own so that release still runs when stop throws on a player in the
	 * wrong state.
	 */
	public void stopSound()
	{
		try
		{
			if(mediaPlayer !=null)
			{
				try
				{
					mediaPlayer.stop();//Stop sound
				}
				catch(Exception e)
				{

				}
				mediaPlayer.release();  // Release resources
			}
		}
		catch(Exception e){}
	}

	/**
	 * Coming back to the screen restarts the full delay instead of firing at once.
	 */
	@Override
	protected void onResume() {
		if (automatic) {
			if (handler !=null && autoRunnable !=null) {
				handler.removeCallbacks(autoRunnable);
				handler.postDelayed(autoRunnable, autoDelay);
			}
		}

		super.onResume();
		if(bannerAds!=null){
			bannerAds.resume();
		}
	}

	/**
	 * The timer and sound stop whenever the screen leaves the foreground, and onResume restarts
	 * the timer.
	 */
	@Override
	protected void onPause() {

		super.onPause();

		stopSound();

		if (handler !=null && autoRunnable !=null) {
			handler.removeCallbacks(autoRunnable);
		}

		if(bannerAds!=null){
			bannerAds.pause();
		}
	}




	/**
	 * These two keys are read back in onCreate when the bundle is non-null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("index",index);
		savedInstanceState.putBoolean("is_back",showingBack);

		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * commit writes synchronously, so a read of the preference right after sees the new value.
	 */
	public void setAnimationEnabled(boolean enabled) {
		animationPrefs.edit().putBoolean("value", enabled).commit();
		animationEnabled = enabled;
	}




	/**
	 * Assigned in onCreate before toggleAnimation, setAnimationEnabled or the dialog can read it.
	 */
	SharedPreferences animationPrefs;



}
