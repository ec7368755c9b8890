/*
 * Plays one of thirteen raw sounds by 1-based id, each through a new MediaPlayer. Every started
 * player goes into a static set shared by all instances, and the static stop() halts and releases
 * everything in it. Each play after an instance's first clears that set first. A finished sound
 * removes and releases itself through its completion listener.
 */
package com.dorvaro.talkingnikitoninjafree;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/*
 * SoundPlayer allows you to play a sound, it will finish playing, even if the user navigates out of
 * the Activity where the sound was initiated, however, HashSet mpSet contains instances of MediaPlayers
 * and can be easily stopped if required.
 * 
 */

public class SoundPlayer {

	/**
	 * Static, so one set serves every SoundPlayer. A player sits here from a successful prepare
	 * until it completes or stop() clears the set.
	 */
	private static HashSet<MediaPlayer> mpSet = new HashSet<MediaPlayer>(); // store mediaPlayer objects so they can be stopped with a call to stop()
	private MediaPlayer mp; // player of the current sound (see mpSet)
	/**
	 * Set true as soon as play starts, even if loading then fails. Only the completion listener
	 * sets it false; stop() leaves it unchanged.
	 */
	public boolean isPlaying; // whether a sound is currently playing
	private Context mContext; // context of Activity
	private ArrayList<Integer> soundMap; // map sound index to resource id for Android MediaPlayer
		
	
	// load an ArrayList with the resource Ids (res/raw/...)
	private void loadSoundMap() {
		// List order defines the play ids: id 1 is action, id 4 is headtouch and id 13 is
		// handtouch.
		soundMap = new ArrayList<Integer>(); 
		soundMap.add(R.raw.action);
		soundMap.add(R.raw.ballhit);
		soundMap.add(R.raw.eating);
		
		soundMap.add(R.raw.headtouch);
		soundMap.add(R.raw.helloiamnikitoninja);
		soundMap.add(R.raw.imhappy);
		soundMap.add(R.raw.imhungry);
		soundMap.add(R.raw.imsad);
		
		soundMap.add(R.raw.laughing);
		soundMap.add(R.raw.magicfly);
		soundMap.add(R.raw.punch);
		soundMap.add(R.raw.salute);
		soundMap.add(R.raw.handtouch);

	}	
	
	// constructor, requires Activity context, load sound map index of resource Ids
	public SoundPlayer(Context c) {
		mContext = c;
		loadSoundMap();
	}
	
	// stop ALL currently playing sounds and release their MediaPlayer instances
	static void stop() {
		// Each player is stopped, reset and released. The set is then cleared, so released players
		// are never touched again.
		for (MediaPlayer mp : mpSet) {
			if (mp!=null) {
				mp.stop();
				mp.reset();
				mp.release();
			}
		}
		mpSet.clear();
	}
	

	 private void prepareAndPlay() throws IOException {
		try {
			// prepare() blocks until the resource is ready. If it throws IOException, the player
			// is never added or started, and the exception goes back to play().
			mp.prepare();  // prepare the file for playing

			mpSet.add(mp);  // keep a list of playing sounds so they can be stopped if required
			
			mp.start();	// play
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}

		// fired when the sound finishes playing,
		// so it can be removed from mpSet and released
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

		    @Override
		    public void onCompletion(MediaPlayer mp) {
		    	try {
		    		// Removed before release, so a later stop() never handles a player that is
		    		// already released.
		    		mpSet.remove(mp);
			    	isPlaying=false;
			    	// stop and release the native player
		    		mp.stop();  
		    		mp.reset();
		    		mp.release();
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
				}
		    }
		});
	}

	// id refers to the arrayList index, starting from 1
	public void play(int id) {
		if (mp!=null) {
			try {
				// release the players started before
				SoundPlayer.stop();   
				mp=null;
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		}
	
		isPlaying=true;
		
		mp = new MediaPlayer(); // instance a new media player object
		

		// Builds an android.resource URI from the package name and the numeric resource id. An id
		// outside 1..13 makes get() throw IndexOutOfBoundsException, which none of these catches
		// handles.
		try {
			// set the resource 
			// note soundMap.get(id-1). This is because the id used starts from 1, but the arrayList from 0
			mp.setDataSource(mContext, Uri.parse("android.resource://" + mContext.getPackageName()+"/"+
						String.valueOf(soundMap.get(id-1))));	
		
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		// Runs even if setDataSource failed. Errors from preparing are printed or ignored, which
		// leaves no sound playing and isPlaying still true.
		try {
			prepareAndPlay();  // now, prepare the sound and play it
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// ignored
		}
	}
	
	// stop the sound and free up memory
	public void release() {
		// Acts only if this instance has played something, but then stops every sound in the
		// shared set, including those of other instances.
		if (mp!=null) {
			try {
				SoundPlayer.stop(); 
				mp=null;
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		}
	}
}
