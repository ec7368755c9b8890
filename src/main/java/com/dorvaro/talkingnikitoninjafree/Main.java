/*
 * Runs a talking-character screen: a looping video, two meters, and a microphone loop that records
 * speech once it gets loud enough, then plays it back at a higher sample rate. Touches, buttons
 * and idle states call actAndSeekTo, which seeks to a video segment, pauses it after a delay,
 * shifts the meters and may play a sound. initApp starts the background threads. stopWorking
 * releases the audio objects, sets stop and bumps runNumber so those threads exit. The threads
 * share isRecording, firstTimeTalking, isSmiling and soundPlayer.isPlaying without locking. A
 * purchase or offer unlock is stored in preferences and hides the ads.
 */
package com.dorvaro.talkingnikitoninjafree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.dorvaro.iap.BillingService;
import com.dorvaro.iap.BillingService.RequestPurchase;
import com.dorvaro.iap.BillingService.RestoreTransactions;
import com.dorvaro.iap.Consts.PurchaseState;
import com.dorvaro.iap.Consts.ResponseCode;
import com.dorvaro.iap.PurchaseDatabase;
import com.dorvaro.iap.PurchaseObserver;
import com.dorvaro.iap.ResponseHandler;
import com.sponsorpay.sdk.android.advertiser.SponsorPayAdvertiser;
import com.sponsorpay.sdk.android.publisher.AbstractResponse;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.publisher.unlock.SPUnlockResponseListener;
import com.sponsorpay.sdk.android.publisher.unlock.UnlockedItemsResponse;
import com.sponsorpay.sdk.android.publisher.unlock.UnlockedItemsResponse.Item;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Acts as its own listener for ad events and for clicks on the five on-screen buttons.
 */
public class Main extends Activity implements AdListener, OnClickListener {

	private BillingService mBillingService;
	private PurchaseDatabase mPurchaseDatabase;
	private IAPPurchaseObserver mIAPPurchaseObserver;
	private Handler mHandler;
	/**
	 * Keys in this activity's private preferences: one records that a transaction restore
	 * succeeded, the other that the upgrade was bought or unlocked.
	 */
	private static final String DB_INITIALIZED = "db_initialized";
	private static final String PURCHASED = "purchased";
	// audio recording
	private int bufferSizeAT, tmpBufferSize, bufferReadResult, bufferTimeMark, audioRecordSampleRate = 11025,
			bufferTimeCount, audioTrackSampleRate = 0;
	/**
	 * buffer holds one microphone read of tmpBufferSize samples; bufferAudioTrack holds one
	 * playback chunk of bufferSizeAT samples.
	 */
	private short[] buffer, bufferAudioTrack;
	private Double db, splValue = 0.0, rmsValue = 0.0;
	/**
	 * While firstDb is false, the next calcamplitude reports 0 dB and then sets it; startRecording
	 * clears it at the start of each pass.
	 */
	private boolean isRecording, firstDb = false;
	private VideoView videoView;
	private ImageButton buyAppButton;
	private AudioRecord audioRecord;
	private AudioTrack audioTrack;
	private File recordingFile;
	private DataInputStream dis;
	private DataOutputStream dos;
	private int xTouch;
	private int yTouch;
	private int xClickOffset;
	private int yClickOffset;
	private int lcd_height;
	private int lcd_width;
	private ImageView loveMeterImage;
	private ImageView hungryMeterImage;
	private int loveMeter = 50; // init smiles value
	private int hungryMeter = 50; // init hungry value
	private boolean isSmiling;
	private LinearLayout mainLayout;
	private Handler metersHandler = new Handler();
	private boolean stop; // stop all threads
	private int runNumber; // stopWorking ends a run; a thread works for its own run only
	private SoundPlayer soundPlayer;
	/**
	 * Set by the first read over the loudness threshold. Samples go to the file only while it is
	 * true, and the delayed thread in stopAudio clears it.
	 */
	private boolean firstTimeTalking;
	private Thread actThread;
	private Handler standingHandler = new Handler();
	private Thread valuesThread;
	private Thread metersThread;
	private boolean purchased = false;
	private Handler handler = new Handler();
	/**
	 * The most recent pending pause; actAndSeekTo cancels it before it schedules a new one, so an
	 * older delay cannot cut a new segment short.
	 */
	private Runnable pauseVideo;
	private AdView bannerAd;
	private InterstitialAd interstitial;
	/**
	 * Tells onResume whether initApp already ran for the current start; stopWorking clears it.
	 */
	private boolean loaded = false;
	
	/**
	 * Restore database
	 */

	private void restoreDatabase() {

		// The restore runs only until onRestoreTransactionsResponse gets RESULT_OK and stores this
		// flag.
		boolean initialized = getPreferences(MODE_PRIVATE).getBoolean(
				DB_INITIALIZED, false);

		if (!initialized) {
			mBillingService.restoreTransactions();
		}

	}
	
	/**
	 * Creates option menu
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	/**
	 * Handle options menu actions
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case R.id.rate:
			FlurryAgent.logEvent("rate");
			// Opens the store page for this app's own package.
			String url = "market://details?id=" + getPackageName();
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		case R.id.help:

			FlurryAgent.logEvent("help");

			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.helpwindow);
			dialog.setTitle("HELP");
			dialog.setCancelable(true);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();

			break;


		default:
			// Unhandled items go to the superclass, and its result is returned.
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	/**
	 * Get decibels
	 */

	void calcamplitude(short[] buffer) {
		// Computes RMS over the whole array, not just the samples read. Example: RMS 2000 gives
		// 2000/2e-06 = 1e9, log10 = 9, so the SPL is 180 and db is 180 - 80 = 100, above the
		// default mark of 95. RMS 1000 gives about 174, so db is about 94 and stays below it.
		rmsValue = 0.0;
		for (int i = 0; i < buffer.length; i++) {
			rmsValue = rmsValue + buffer[i] * buffer[i];
		}

		rmsValue = rmsValue / buffer.length;

		rmsValue = Math.sqrt(rmsValue);
		splValue = (20.0 * Math.log10(rmsValue / 2e-06));

		// While a sound effect plays, db is forced to 0 so the effect cannot trigger recording.
		if (soundPlayer.isPlaying) {
			db = 0.0;
		} else {

			if (firstDb == false) {
				db = 0.0;
				firstDb = true;
			} else
				db = splValue - 80;
		}
	}

	/**
	 * Scales a coordinate from a 360-wide design to the screen. For example, on a 720-pixel-wide
	 * display returnX(58) = 720 * 58 / 360 = 116; returnY does the same against a 576-high design.
	 */
	private float returnX(float x) {
		return lcd_width * (x / 360);
	}

	private float returnY(float y) {
		return lcd_height * (y / 576);
	}
	
	/**
	 * Device-dependent dB volume calibration
	 */

	private int deviceDbMark() {
		// The threshold db must exceed to count as speech. Two models matched by substring of
		// Build.MODEL get 115 and 110; every other device gets 95.
		if (Build.MODEL.indexOf("GT-P1000") != -1)
			return 115;
		else if (Build.MODEL.indexOf("GT-I9000") != -1) {
			return 110;
		} else
			return 95;
	}

	/**
	 * Tries the rates in ascending order and returns the first recorder that reaches
	 * STATE_INITIALIZED, releasing each one that fails. It returns null if none succeeds. As side
	 * effects it sets tmpBufferSize, audioRecordSampleRate and bufferTimeMark.
	 */
	private AudioRecord openAudio() {
		int[] samplingRates = new int[] { 11025, 16000, 22050, 44100 };
		for (int i = 0; i < samplingRates.length; i++) {
			try {
				tmpBufferSize = AudioRecord.getMinBufferSize(samplingRates[i],
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				// The minimum size is raised to 4096 and is used later both as the recorder's
				// buffer size and as the sample count of each read.
				if (tmpBufferSize < 4096) {
					tmpBufferSize = 4096; // 4kb buffer minimum
				}

				AudioRecord rec = new AudioRecord(
						MediaRecorder.AudioSource.MIC, samplingRates[i],
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, tmpBufferSize);
				if (rec.getState() == AudioRecord.STATE_INITIALIZED) {
					// bufferTimeMark is how many consecutive quiet reads end a phrase, so larger
					// buffers need fewer. A 4096 size gives 5; sizes exactly on a boundary such as
					// 6000, or 18000 and above, fall to the last branch and also get 5.
					if (tmpBufferSize > 3000 && tmpBufferSize < 6000) {
						bufferTimeMark = 5;
					} else if (tmpBufferSize > 6000 && tmpBufferSize < 10000) {
						bufferTimeMark = 4;
					} else if (tmpBufferSize > 10000 && tmpBufferSize < 18000) {
						bufferTimeMark = 2;
					} else if (tmpBufferSize < 3000) {
						bufferTimeMark = 15;
					} else
						bufferTimeMark = 5;
					audioRecordSampleRate = samplingRates[i];
					return rec;
				} else {
					rec.release();
				}
			} catch (IllegalArgumentException ex) { // just in case...
			}
		}
		return null;
	}
	
	/**
	 * Initialize audio recording
	 */

	private void initializeAudio() {
		// Raises the priority of whichever thread calls this method.
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		try {
			File path = getCacheDir();
			// The recording goes to a temporary .pcm file in the app's cache directory;
			// stopWorking deletes it.
			recordingFile = File.createTempFile("recording", ".pcm", path);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't create file on SD card", e);
		}
		
		audioRecord = openAudio();

		// Playback runs 1.8 times faster than capture, with a ceiling of 44100. For example, 11025
		// gives 19845 and 22050 gives 39690, while 44100 would give 79380 and is capped.
		if (audioRecordSampleRate * 1.8 < 44100)
			audioTrackSampleRate = (int) (audioRecordSampleRate * 1.8);
		else
			audioTrackSampleRate = 44100; // just in case...

		// The playback chunk size in playAudio comes from this minimum buffer size.
		bufferSizeAT = AudioTrack.getMinBufferSize(audioTrackSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				audioTrackSampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSizeAT,
				AudioTrack.MODE_STREAM);

		if (audioTrack != null) {
			if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
				if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					try {
						audioTrack.stop();
					} catch (IllegalStateException e) {
					}
				}
			}
		}
	}

	/**
	 * Streams the recorded file to the AudioTrack while the talking segment plays, then stops the
	 * track and pauses the video. It runs on the recording thread, from startRecording.
	 */
	private void playAudio() {
		if (audioTrack != null) {
			if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
				if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
					try {
						audioTrack.play();
					} catch (IllegalStateException e) {
					}
				}
			}
		}

		if (dis != null) {
			try {
				dis.close();
				dis = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		bufferAudioTrack = new short[bufferSizeAT];

		try {
			dis = new DataInputStream(new BufferedInputStream(
					new FileInputStream(recordingFile)));
			// Starts the talking segment at 9000 ms and schedules its pause after 20000 ms; -1
			// means no sound effect and no meter change.
			actAndSeekTo(9000, 9000, 0, 0, 20000, -1);
			int i = 0;
			// Reads up to bufferSizeAT shorts per chunk, matching the big-endian writeShort in
			// startRecording. A chunk read while a sound effect plays is skipped, not queued.
			while (dis.available() > 0) {
				while (dis.available() > 0
						&& (i < bufferAudioTrack.length)) {
					bufferAudioTrack[i] = dis.readShort();
					i++;
				}

				if (!soundPlayer.isPlaying) {
					try {
						audioTrack.write(bufferAudioTrack, 0, i);
					} catch (IllegalStateException ise) {
					}
				}
				i = 0;
			}
			if (dis != null) {
				dis.close();
				dis = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException npe) {
		}

		// stopAudio stops the track only after a delay, so the last written chunk can still be
		// heard.
		stopAudio();

		if (videoView != null) {
			if (!soundPlayer.isPlaying) {
				try {
					videoView.pause();
				} catch (IllegalStateException e) {
				}
			}
		}
	}
	
	/**
	 * Stop playing audio
	 */

	private void stopAudio() {
		// The stop happens on a new thread so the caller does not block during the 500 ms wait.
		if (audioTrack != null) {
			if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
				Thread t = new Thread() {
					public void run() {
						try {
							try {
								sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
								audioTrack.stop();
							}

							// Clearing this lets the next loud read start a new phrase and replay
							// the talking segment.
							firstTimeTalking = false;
						} catch (IllegalStateException e) {
						}
					}
				};

				t.start();

			}
		}
	}

	/**
	 * Initialize interactive objects
	 */

	private void loadButtonsAndMeters() {

		// Binds the meter images and buttons and starts two threads tied to the current runNumber.
		// One lowers the meters over time, and the other refreshes their images on the UI thread
		// through metersHandler.
		loveMeterImage = (ImageView) findViewById(R.id.lovemeter);
		hungryMeterImage = (ImageView) findViewById(R.id.hungrymeter);

		valuesThread = (new Thread() {
			// Captured when the thread is created. After stopWorking increments runNumber, this
			// thread exits even if a later initApp has already reset stop to false.
			final int ownRun = runNumber;
			public void run() {
				while (!stop && ownRun == runNumber) {
					try {
						// Each loop lowers both meters by one point, so a meter at 50 reaches 0 in
						// about 150 seconds unless touches raise it.
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 1 point every 3 seconds
					if (loveMeter >= 0)
						loveMeter--;

					// 1 point every 3 seconds
					if (hungryMeter > 0)
						hungryMeter--;
				}
			}
		});
		valuesThread.start();

		metersThread = (new Thread() {
			final int ownRun = runNumber;
			public void run() {
				while (!stop && ownRun == runNumber) {
					try {
						sleep(100);
						// Stuff that updates the UI
						metersHandler.post(new Runnable() {
							@Override
							public void run() {

								// Maps 80 and above, 50 to 79, and 0 to 49 to three images each. A
								// value outside those ranges leaves the image unchanged.
								if (hungryMeter >= 80)
									hungryMeterImage
											.setImageResource(R.drawable.meter3);
								else if (hungryMeter >= 50 && hungryMeter < 80)
									hungryMeterImage
											.setImageResource(R.drawable.meter2);
								else if (hungryMeter >= 0 && hungryMeter < 50)
									hungryMeterImage
											.setImageResource(R.drawable.meter1);

								if (loveMeter >= 80)
									loveMeterImage
											.setImageResource(R.drawable.hearthappy);
								else if (loveMeter >= 50 && loveMeter < 80)
									loveMeterImage
											.setImageResource(R.drawable.heartmedium);
								else if (loveMeter >= 0 && loveMeter < 50)
									loveMeterImage
											.setImageResource(R.drawable.heartangry);
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		metersThread.start();

		buyAppButton = (ImageButton) findViewById(R.id.buyAppButton);
		// Shows the purchased image when the upgrade is already stored.
		if (purchased)
			buyAppButton
					.setBackgroundResource(R.drawable.buyapp_ic_purchased_script);
		buyAppButton.setOnClickListener(this);
		ImageButton button04Button = (ImageButton) findViewById(R.id.button04Button);
		button04Button.setOnClickListener(this);
		ImageButton button03Button = (ImageButton) findViewById(R.id.button03Button);
		button03Button.setOnClickListener(this);
		ImageButton button02Button = (ImageButton) findViewById(R.id.button02Button);
		button02Button.setOnClickListener(this);
		ImageButton button01Button = (ImageButton) findViewById(R.id.button01Button);
		button01Button.setOnClickListener(this);

	}

	/**
	 * Start audio recording
	 */

	private void startRecording() {
		// Runs on the recording thread. It reads the microphone until a loud phrase is followed by
		// bufferTimeMark quiet reads or a sound effect starts, then plays the captured phrase
		// back.
		if (dos != null) {

			try {
				dos.flush();
				dos.close();
				dos = null;
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		if (audioRecord != null) {
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					try {
						audioRecord.startRecording();
					} catch (IllegalStateException e) {
					}

				}
			}
		}
		// Reads are sized to the same count used for the recorder buffer that openAudio chose.
		buffer = new short[tmpBufferSize];
		firstDb = false;
		try {
			// Opening a FileOutputStream truncates the file, so each pass replaces the previous
			// phrase.
			dos = new DataOutputStream(new BufferedOutputStream(
					new FileOutputStream(recordingFile)));
			db = 0.0;
			isRecording = true;
			// The loop also ends when isRecording is cleared by another thread, for example by
			// actAndSeekTo with sound -5 or by stopRecording.
			while ((isRecording) && !soundPlayer.isPlaying && !stop) {
				bufferReadResult = audioRecord.read(buffer, 0,
						tmpBufferSize);
				calcamplitude(buffer);

				// A loud read resets the quiet count; only the first loud read of a phrase seeks
				// to the listening segment at 66000 ms.
				if (db > deviceDbMark()) {
					bufferTimeCount = 0;
					if (!firstTimeTalking) {
						actAndSeekTo(66000, 66000, -1, -1, 12000, -2);
					}
					firstTimeTalking = true;

				} else
				if (firstTimeTalking) {
					// Quiet reads count only after speech has started, so silence before a phrase
					// never ends the loop.
					bufferTimeCount++;
				}
				
				// Writes only the bufferReadResult samples actually read, as big-endian 16-bit
				// values.
				if (firstTimeTalking) {
					for (int i = 0; i < bufferReadResult; i++) {
						try {
							dos.writeShort(buffer[i]);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (NullPointerException npe) {
						}
					}
				}

				// For example, with bufferTimeMark 5 and 4096 samples at 11025 Hz, about 0.37 s
				// per read, a phrase ends after roughly 1.9 s of quiet.
				if (bufferTimeCount >= bufferTimeMark
						|| soundPlayer.isPlaying) {
					bufferTimeCount = 0;
					break;
				}
			}
			try {
				if (dos != null) {
					if (firstTimeTalking) {
						dos.flush();
						dos.close();
						dos = null;
					}
				}

				// stopRecording clears isRecording, so the polling thread in initApp starts the
				// next pass after playback returns.
				stopRecording();

				// Nothing is played back when no read crossed the threshold or a sound effect
				// started.
				if (firstTimeTalking && !soundPlayer.isPlaying) {
					playAudio();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A drag of more than 30 px on both axes inside the belly box triggers the smile segment once
	 * until its pause clears isSmiling. On release, a tap that moved under 60 px on both axes is
	 * matched against four stacked regions.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// The display size is read on each event so returnX and returnY scale the design boxes to
		// the current screen.
		lcd_height = getWindowManager().getDefaultDisplay().getHeight();
		lcd_width = getWindowManager().getDefaultDisplay().getWidth();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			xTouch = (int) event.getX();
			yTouch = (int) event.getY();

			yClickOffset = yTouch;
			xClickOffset = xTouch;

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			xTouch = (int) event.getX();
			yTouch = (int) event.getY();
			if (!isSmiling && Math.abs(event.getY() - yClickOffset) > 30
					&& Math.abs(event.getX() - xClickOffset) > 30) {
				if (event.getY() > returnY(250)
						&& event.getY() < returnY(480)
						&& event.getX() > returnX(58)
						&& event.getX() < returnX(287)) {

					// Adds 15 love and subtracts 4 hungry, then plays sound 9; isSmiling blocks
					// repeats while the 2500 ms segment runs.
					actAndSeekTo(42200, 42200, 15, -4, 2500, 9);

					yClickOffset = 0;
					xClickOffset = 0;

					isSmiling = true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			// A match resets the stored start point to 0, and the following checks compare against
			// that.
			if (Math.abs(event.getY() - yClickOffset) < 60
					&& Math.abs(event.getX() - xClickOffset) < 60)
				if (event.getY() > returnY(11)
						&& event.getY() < returnY(124)
						&& event.getX() > returnX(27)
						&& event.getX() < returnX(337)) {

					actAndSeekTo(30200, 30200, -7, -4, 2000, 12);

					yClickOffset = 0;
					xClickOffset = 0;
				}

			if (Math.abs(event.getY() - yClickOffset) < 60
					&& Math.abs(event.getX() - xClickOffset) < 60)
				if (event.getY() > returnY(130)
						&& event.getY() < returnY(338)
						&& event.getX() > returnX(27)
						&& event.getX() < returnX(330)) {

					actAndSeekTo(45500, 45500, -7, -4, 2000, 4);

					yClickOffset = 0;
					xClickOffset = 0;
				}

			if (Math.abs(event.getY() - yClickOffset) < 60
					&& Math.abs(event.getX() - xClickOffset) < 60)
				if (event.getY() > returnY(343)
						&& event.getY() < returnY(468)
						&& event.getX() > returnX(34)
						&& event.getX() < returnX(325)) {

					actAndSeekTo(33200, 33200, -7, -4, 2000, 11);
					yClickOffset = 0;
					xClickOffset = 0;
				}

			if (Math.abs(event.getY() - yClickOffset) < 60
					&& Math.abs(event.getX() - xClickOffset) < 60)
				if (event.getY() > returnY(471)
						&& event.getY() < returnY(561)
						&& event.getX() > returnX(15)
						&& event.getX() < returnX(333)) {

					actAndSeekTo(36200, 36200, -7, -4, 4500, 10);
					yClickOffset = 0;
					xClickOffset = 0;
				}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Stop audio recording
	 */

	private void stopRecording() {
		try {
			if (audioRecord != null) {
				if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
						try {
							audioRecord.stop();
						} catch (IllegalStateException e) {
						}
					}
				}
			}

			if (dos != null) {
				dos.flush();
				dos.close();
				dos = null;
			}

			isRecording = false;

			bufferTimeCount = 0;
		} catch (IllegalStateException ise) {
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		FlurryAgent.enableAppCircle();
		FlurryAgent.onStartSession(this,
				Config.FLURRY_ID);
		
		// The stored purchase flag decides below whether any ads are created.
		purchased = getPreferences(MODE_PRIVATE).getBoolean(
				PURCHASED, false);

		mHandler = new Handler();
		mIAPPurchaseObserver = new IAPPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);

		mPurchaseDatabase = new PurchaseDatabase(this);

		// The observer is registered here and again in onStart, and it is unregistered in onStop.
		ResponseHandler.register(mIAPPurchaseObserver);

		// The banner goes into mainLayout, which is hidden later when a purchase or unlock
		// arrives. The interstitial is shown by onReceiveAd as soon as it loads.
		if (!purchased) {
			
			// Create the ad
			bannerAd = new AdView(this,
					AdSize.BANNER,
					Config.MEDIATION_BANNERID);
			bannerAd.setAdListener(this);
			bannerAd.loadAd(new AdRequest());
			mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
			mainLayout.addView(bannerAd);
			mainLayout.setVisibility(View.VISIBLE);
			
			interstitial = new InterstitialAd(this,
					Config.MEDIATION_ID);
			interstitial.setAdListener(this);
			interstitial.loadAd(new AdRequest());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the purchase database and the billing service connection.
		mPurchaseDatabase.close();
		mBillingService.unbind();
	}

	@Override
	public void onClick(View v) {

		// Each character button plays its own segment. For example, button02 adds 1 love and 15
		// hungry and plays sound 3.
		switch (v.getId()) {

		case R.id.button04Button:
			actAndSeekTo(30200, 30200, -7, -4, 2000, 12);
			break;
		case R.id.button03Button:
			actAndSeekTo(56200, 56200, 1, -4, 2000, 1);
			break;
		case R.id.button02Button:
			actAndSeekTo(48200, 48200, 1, 15, 3000, 3);
			break;
		case R.id.button01Button:
			actAndSeekTo(52850, 52850, 1, -4, 2000, 2);
			break;
		case R.id.buyAppButton: {

			// Once purchased, the buy button only plays a segment at 121000 ms and never opens the
			// dialog.
			if (purchased)
				actAndSeekTo(121000, 121000, 6, 15, 2500,
						13);
			else {

				final Dialog dialog = new Dialog(this,
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.iapwindow);

				ImageButton closeButton = (ImageButton) dialog
						.findViewById(R.id.closeButton);
				closeButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

                ImageButton freeButton = (ImageButton) dialog
                        .findViewById(R.id.freeButton);
                
                // The free offer-wall option is hidden when checkBillingSupported returns false.
                if (mBillingService != null && !mBillingService.checkBillingSupported()) {
                	freeButton.setVisibility(View.GONE);
                }
                
                ImageButton paidButton = (ImageButton) dialog
                        .findViewById(R.id.paidButton);

                freeButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	
         
                    	// Stops all audio and threads before the offer wall opens. onStart or
                    	// onResume restarts them through initApp when the user returns.
                    	SponsorPayAdvertiser.register(getApplicationContext());

                    	stopWorking();
                        Intent offerWallIntent = SponsorPayPublisher.getIntentForUnlockOfferWallActivity(
                                                        getApplicationContext(),
                                                        null,
                                                        "UPGRADE_PACK",
                                                        "Upgrade Pack");

                        startActivityForResult (offerWallIntent, 0xFF);
 

                    }
                });
                
                paidButton.setOnClickListener(new OnClickListener() {
	
					@Override
					public void onClick(View v) {
	                    dialog.dismiss();
						   // Starts the in-app purchase; the result arrives through
						   // IAPPurchaseObserver.onPurchaseStateChange.
						   mBillingService.requestPurchase("upgrade_pack", "inapp", null);
					}
                });

				dialog.setTitle("HELP");
				dialog.setCancelable(true);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();

			}

		}
			break;

		default:
			break;
		}

	}
	
	/**
	 * Play a video segment, adjust the meters and optionally play a sound
	 */

	private void actAndSeekTo(int msec_froyo, int msec_default, int love, int hungry, int delay, int sound) {
		// A meter changes only when the new value stays strictly between 0 and 100. For example,
		// love 95 + 15 = 110 is rejected and stays 95, while 10 - 7 = 3 is applied and 5 - 7 = -2
		// is rejected.
		if (loveMeter + love < 100 && loveMeter + love > 0)
			loveMeter += love;
		if (loveMeter > 100)
			loveMeter = 100;
		if (hungryMeter + hungry < 100 && hungryMeter + hungry > 0)
			hungryMeter += hungry;
		if (hungryMeter > 100)
			hungryMeter = 100;

		// Cancelling the earlier pause lets the new segment run for its full delay.
		if(pauseVideo != null)
	         handler.removeCallbacks(pauseVideo);
	     
		// Every call site passes equal values for both offsets, so the result is the same on every
		// API level.
		final int msec_final =  (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? msec_froyo : msec_default);
		
        // When it fires, the pause also clears isSmiling, which allows another smile and lets the
        // idle loop resume.
        pauseVideo = new Runnable() {

            @Override
            public void run() {

    			isSmiling = false;
    			try {
    				videoView.pause();
    			} catch (IllegalStateException e){}
            }
        };
		
		// Starting, seeking and posting the delayed pause happen on a new thread; the pause itself
		// runs on the handler's thread.
		actThread = (new Thread() {
			public void run() {
				
				try {
					if (videoView != null) {
						if (!videoView.isPlaying())
							videoView.start();
					}

				}  catch (IllegalStateException e){}
	            	
		        // Sound -5 marks an idle segment; clearing isRecording here is what lets the
		        // polling thread begin a recording pass. Other negative values and 0 add nothing.
		        if(sound == -5)
		      	  isRecording = false;

		        try {
					videoView.seekTo(msec_final);
		        } catch (IllegalStateException e){}

				handler.postDelayed(pauseVideo,delay);

				// A positive sound stops any recorded playback first and then plays that sound
				// index.
				if (sound > 0) {

					stopAudio();
					soundPlayer.play(sound);
				}
			}
		});

		actThread.start();

	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		// onStart already runs initApp and sets loaded, so this runs it only after onPause has
		// cleared loaded.
		if (!loaded) {
			initApp();
			loaded = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
        ResponseHandler.register(mIAPPurchaseObserver);
        
		initApp();
		loaded = true;

	}


	@Override
	protected void onStop() {

		super.onStop();
		
		FlurryAgent.onEndSession(this);

		// Releases the recorder, track and sounds, and ends the worker threads before
		// unregistering the purchase observer.
		stopWorking();
		
        ResponseHandler.unregister(mIAPPurchaseObserver);

	}

	/**
	 * Called from onPause, onStop and the free-offer button, so it can run several times per
	 * visit.
	 */
	private void stopWorking() {

		loaded = false;

		if (videoView != null) {
			try {
				videoView.pause();
			} catch (IllegalStateException e){}
		}
		
		if (audioRecord != null) {

			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				stopRecording();
				audioRecord.release();
			}

		}

		if (audioTrack != null) {

			if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
				stopAudio();
				audioTrack.release();
			}
		}
		
		if(soundPlayer != null)
		{
			soundPlayer.release();
		}
		
		// The file is recreated by initializeAudio on the next initApp.
		recordingFile.delete();
		
		// Incrementing runNumber ends threads from this run even if initApp resets stop before
		// they next check it.
		stop = true;
		runNumber++;
		
	}
	
	/**
	 * Initialization
	 */

	private void initApp() {

		// When not purchased, it asks the offer-wall service for unlock status first. Then it sets
		// up the video, audio, idle loop, recorder loop, meters and sound player for a new run.
		if (!purchased) {
			 SPUnlockResponseListener responseListener = new SPUnlockResponseListener(){

				@Override
				public void onSPUnlockItemsStatusResponseReceived(
						UnlockedItemsResponse response) {
			        Map<String, Item> items = response.getItems();
			        Item[] allItems = new Item [items.size()];
			        allItems = items.values().toArray(allItems);

			        /*Each item has a boolean flag representing whether it is unlocked or not.
			          You can then proceed to unlock the actual content inside your application.
			         */
			        for (Item item : allItems) {
			            boolean isUnlocked = item.isUnlocked();
			            // Any single unlocked item is enough to store the purchase, update the buy
			            // button and hide the banner layout.
			            if (isUnlocked) {
			            	FlurryAgent.logEvent("SponsorpayUnlock");
							final SharedPreferences settings = getPreferences(MODE_PRIVATE);
							final SharedPreferences.Editor edit = settings
									.edit();
							edit.putBoolean(PURCHASED,
									true);
							edit.commit();
							purchased = true;
								if (buyAppButton != null)
									buyAppButton
											.setBackgroundResource(R.drawable.buyapp_ic_purchased_script);
								if (mainLayout != null)
									mainLayout.setVisibility(View.GONE);

			            }

			        }

				}

				@Override
				public void onSPUnlockRequestError(AbstractResponse response) {

				}};
				
				// A runtime failure of the status request is ignored, and the app keeps running
				// unpurchased.
				try {
		        SponsorPayPublisher.requestUnlockItemsStatus(
		                getApplicationContext(),
		                null,
		                responseListener,
		                "upgradepack", "YOUR_SPONSORPAY_APP_ID", null);
				} catch (RuntimeException e) {
					
				}
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// stop must be false before the threads below start, or they exit at once.
		stop = false;
				
		videoView = (VideoView) findViewById(R.id.videoview);
		
		try {
			videoView.setVideoURI(Uri
					.parse("android.resource://" + getPackageName()
							+ "/raw/" + Config.VIDEO_NAME));
		} catch (IllegalStateException e){}
		
		// Each time the video is prepared, the idle segment starts and, through sound -5,
		// recording is enabled.
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer player) {
				try {
					if (videoView != null) {
						if (!videoView.isPlaying()) {
							videoView.start();

									actAndSeekTo(100, 100, 0, 0, 4000,
											-5);
						}
					}
				}  catch (IllegalStateException e){}
			}
		});
		
		initializeAudio();
		isSmiling = false;

		if (videoView != null) {
		
			try {
				videoView.pause();
			} catch (IllegalStateException e){}
		}
		
		stopAudio();
			
		// Holding isRecording true keeps the recorder-starter thread waiting until an idle segment
		// or stopRecording clears it.
		isRecording = true;
		
		// Every 30 ms it checks on the UI thread whether the character is idle, meaning no video,
		// sound or smile. If so, it replays the idle segment at 100 ms for 4000 ms.
		new Thread(){
			final int ownRun = runNumber;
			public void run(){
				while (!stop && ownRun == runNumber){
					try {
						sleep(30);
						standingHandler.post(new Runnable(){
							@Override
							public void run() {
						        try {
									if(!videoView.isPlaying() && !soundPlayer.isPlaying && !isSmiling) {
										actAndSeekTo(100, 100, 0, 0, 4000, -5);
									}							
						        } catch (IllegalStateException e){}
							}
		
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		
		// Polls every 100 ms. Once isRecording is false, a recorder exists and no sound plays, it
		// waits 300 ms and runs startRecording, which blocks this thread until the phrase has
		// played back.
		new Thread() {
			final int ownRun = runNumber;
			public void run() {

				try {
					while (!stop && ownRun == runNumber){
					sleep(100);

					if (!isRecording && audioRecord != null)
						if (!soundPlayer.isPlaying) {
						
							sleep(300);
							
							startRecording();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();

		loadButtonsAndMeters();
		soundPlayer = new SoundPlayer(this);
			
		// Kick the video a few times after loading
		new Thread() {
			public void run() {
				// Six attempts, 100 ms apart, to start the video and seek it to 100 ms; unlike the
				// other threads, this one does not check stop or runNumber.
				for (int c = 0; c <= 5; c++) {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	  
					try {
						if (videoView != null) {
							if (!videoView.isPlaying()) {
								videoView.start(); // to prevent black screen
								videoView.seekTo(100); // to prevent freezes at
														// the beginning
							}
						}
					}  catch (IllegalStateException e){}
		         
				}
			}
		}.start();
			

	}

	@Override
	protected void onPause() {
		// Stops the work before the superclass pause.
		stopWorking();
		super.onPause();
	}
	
	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Only the interstitial is acted on; a loaded banner needs no action.
		if (ad == interstitial) {
			interstitial.show();
		
		}
	}

	private class IAPPurchaseObserver extends PurchaseObserver {
		public IAPPurchaseObserver(Handler handler) {
			super(Main.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			// A null type is treated like "inapp"; when supported, the restore runs unless it has
			// already succeeded once.
			if (type == null || type.equals("inapp")) {
				if (supported) {
					restoreDatabase();
				}
			}
		}

		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			// Only the PURCHASED state is handled; the flag is stored and the ads are hidden at
			// once.
			if (purchaseState == PurchaseState.PURCHASED) {
				final SharedPreferences settings = getPreferences(MODE_PRIVATE);
				final SharedPreferences.Editor edit = settings.edit();
				edit.putBoolean(PURCHASED, true);
				edit.commit();
				purchased = true;
				FlurryAgent.logEvent("purchased");
				if (buyAppButton != null)
					buyAppButton
							.setBackgroundResource(R.drawable.buyapp_ic_purchased_script);
				if (mainLayout != null)
					mainLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onRequestPurchaseResponse(RequestPurchase request,
				ResponseCode responseCode) {
		}

		@Override
		public void onRestoreTransactionsResponse(
				RestoreTransactions request, ResponseCode responseCode) {
			// Storing the flag only on RESULT_OK means a failed restore is tried again on the next
			// billing-support callback.
			if (responseCode == ResponseCode.RESULT_OK) {
				final SharedPreferences settings = getPreferences(MODE_PRIVATE);
				final SharedPreferences.Editor edit = settings.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}
		}
	}
}
