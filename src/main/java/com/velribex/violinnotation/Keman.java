/*
 * A one-screen activity that plays five backing tracks, plays short note clips when note labels
 * are tapped, records the microphone to external storage, and shows a banner and an interstitial
 * ad. Only one track player exists at a time in field mp: each track handler calls stopPlaying
 * before it creates the next player. Each note clip is a separate player that releases itself when
 * it finishes. Recording runs through the recorder field between the Start and Stop buttons, and
 * enableButtons keeps their enabled states opposite. Interstitial loads come from the stop button
 * and from every third track tap, and every completed load shows the ad.
 */
package com.velribex.violinnotation;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class Keman extends Activity {
	/**
	 * mp is the current backing-track player or null after stopPlaying; ses is the most recently
	 * created note player, whose lifetime is handled by playNote's completion listener.
	 */
	MediaPlayer mp,ses;
	int dizi[] = {R.raw.rt1,R.raw.rt2,R.raw.rt3,R.raw.rt4,R.raw.rt5};
	/**
	 * Shared by all five track buttons; only its value modulo 3 matters.
	 */
	private int trackTaps = 0;
	int gecici;
	private AdView adView;
	private InterstitialAd interstitial;
	 
	/**
	 * Releases the current track before the default back handling finishes the activity.
	 */
	public void onBackPressed(){
		
		stopPlaying();
		super.onBackPressed();
	}
	 /**
	  * Called from onAdLoaded, so an interstitial appears as soon as any requested load completes;
	  * the isLoaded check skips the call otherwise.
	  */
	 public void displayInterstitial() {
		    if (interstitial.isLoaded()) {
		    	interstitial.show();
		    }
		  }

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this must
        // stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        
        // Create the interstitial.
        
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        if(interstitial.isLoaded()){
   		 Log.d("#", "Load ad ok!");
        }else{
        	Log.d("#","Load ad error!");
        }
        
        // Set the AdListener.
        interstitial.setAdListener(new AdListener() {
          public void onAdLoaded() {
            displayInterstitial();
          }
        });
		adView = new AdView(this);

        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	    adView.setAdSize(AdSize.SMART_BANNER);
       // The banner is built in code, so it is placed into the reklam container before its first
       // ad request.
       LinearLayout linearLayout=findViewById(R.id.reklam);
		linearLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		
		
		
		
		
		
    	// Wires Start and Stop, then sets the idle state: Start enabled, Stop disabled.
    	setButtonHandlers();
        enableButtons(false);
        
        
        Button stop=findViewById(R.id.button5);
        stop.setOnClickListener(new View.OnClickListener() {
			
			// This button requests an interstitial on every tap and does not touch trackTaps.
			public void onClick(View v) { 
				stopPlaying();
				
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
				
				
			
			}
		});
        Button r1=findViewById(R.id.button2);
        r1.setOnClickListener(new View.OnClickListener() {
			
			
			
			
			public void onClick(View v) {
				 
				 stopPlaying();
					
				
				
		// This handler stops and starts before it counts, while the other four count first. Both
		// orders send the same ad requests for the same counter values.
		mp=MediaPlayer.create(Keman.this, R.raw.rt1);
		mp.start();
				// The counter is shared by the five track buttons and checked before it grows, so
				// loads fire on the 1st, 4th, 7th… track tap (trackTaps = 0, 3, 6).
				if(trackTaps%3==0){
					AdRequest adRequest = new AdRequest.Builder().build();	 
					interstitial.loadAd(adRequest);
				
				}
				trackTaps++;
			}
		});
        Button r2=findViewById(R.id.button3);
        r2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(trackTaps%3==0){
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				
				}
				trackTaps++;
				stopPlaying();
				mp=MediaPlayer.create(Keman.this, R.raw.rt2);
				mp.start();
			}
		});
        Button r3=findViewById(R.id.button4);
        r3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(trackTaps%3==0){
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				
				}
				trackTaps++;
				stopPlaying();
		mp=MediaPlayer.create(Keman.this, R.raw.rt3);
		mp.start();
			}
		});
        // Track 4 is on button1 and track 5 on Button01, so the view ids do not follow the track
        // order.
        Button r4=findViewById(R.id.button1);
        r4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(trackTaps%3==0){
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				
				}
				trackTaps++;
				stopPlaying();
		mp=MediaPlayer.create(Keman.this, R.raw.rt4);
		
		mp.start();
			}
		});
        Button r5=findViewById(R.id.Button01);
        r5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(trackTaps%3==0){
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
				
				}
				trackTaps++;
				stopPlaying();
		mp=MediaPlayer.create(Keman.this, R.raw.rt5);
		mp.start();
			}
		});
// A NOTALARI 
        TextView la=findViewById(R.id.TextView01);
        la.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				// A fresh player replaces ses on every tap. A clip that is still playing keeps
				// going and releases itself, so quick taps overlap.
				ses=MediaPlayer.create(Keman.this, R.raw.a);
				playNote();
			}
		});
        TextView la1=findViewById(R.id.TextView02);
        la1.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.a1);	
				playNote();
			}
		});
        TextView la2=findViewById(R.id.TextView03);
        la2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.a2);
				playNote();
			}
		});
        TextView la3=findViewById(R.id.TextView04);
        la3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.a3);	
				playNote();
			}
		});
        TextView la4=findViewById(R.id.TextView05);
        la4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.a4);
				playNote();
			}
		});
        TextView la5=findViewById(R.id.TextView06);
        la5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.a5);	
				playNote();
			}
		});
        TextView la6=findViewById(R.id.TextView07);
        la6.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.a6);	
				playNote();
			}
		});
        TextView la7=findViewById(R.id.TextView08);
        la7.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.a7);	
				playNote();
				}
		});
        TextView la8=findViewById(R.id.TextView09);
        la8.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.a8);	
				playNote();
			}
		});
        // The B notes mirror the A notes: b through b8 sit on TextView10 to TextView18, each
        // handled through playNote.
        TextView si=findViewById(R.id.TextView10);
        si.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.b);	
				playNote();
			}
		});
        TextView si1=findViewById(R.id.TextView11);
        si1.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.b1);	
				playNote();
			}
		});
        TextView si2=findViewById(R.id.TextView12);
        si2.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.b2);	
				playNote();
			}
		});
        TextView si3=findViewById(R.id.TextView13);
        si3.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				ses=MediaPlayer.create(Keman.this, R.raw.b3);	
				playNote();
			}
		});
    TextView si4=findViewById(R.id.TextView14);
   si4.setOnClickListener(new View.OnClickListener() {
		

		public void onClick(View v) {
			ses=MediaPlayer.create(Keman.this, R.raw.b4);	
			playNote();
		}
	});
    TextView si5=findViewById(R.id.TextView15);
   si5.setOnClickListener(new View.OnClickListener() {
		

		public void onClick(View v) {
			ses=MediaPlayer.create(Keman.this, R.raw.b5);	
			playNote();
		}
	});
   
   TextView si6=findViewById(R.id.TextView16);
   si6.setOnClickListener(new View.OnClickListener() {
		

		public void onClick(View v) {
			ses=MediaPlayer.create(Keman.this, R.raw.b6);	
			playNote();
		}
	});
   TextView si7=findViewById(R.id.TextView17);
   si7.setOnClickListener(new View.OnClickListener() {
		

		public void onClick(View v) {
			ses=MediaPlayer.create(Keman.this, R.raw.b7);	
			playNote();
		}
	});
  TextView si8=findViewById(R.id.TextView18);
   si8.setOnClickListener(new View.OnClickListener() {
		

		public void onClick(View v) {
			ses=MediaPlayer.create(Keman.this, R.raw.b8);	
			playNote();
		}
	});
	}

		/**
		 * Precondition: ses was just assigned a new player. The listener's parameter mp shadows
		 * the field, so it releases only the finished note player and never the track player.
		 */
		protected void playNote() {
		ses.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			
			}
		});
		ses.start();
	}

		private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
		private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
		private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
		

		private MediaRecorder recorder = null;
		 
		/**
		 * Index into output_formats and file_exts, whose entries pair up in order. It is only read
		 * in this class, so recordings use index 0: MPEG_4 with ".mp4".
		 */
		private int currentFormat = 0;
		private int output_formats[] = { MediaRecorder.OutputFormat.MPEG_4,
		        MediaRecorder.OutputFormat.THREE_GPP };
		private String file_exts[] = { AUDIO_RECORDER_FILE_EXT_MP4,
		        AUDIO_RECORDER_FILE_EXT_3GP };
		 
		      
		/**
		 * Shows the recorder's error codes as a short toast; nothing is stopped or released here.
		 */
		private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
		    @Override
		    public void onError(MediaRecorder mr, int what, int extra) {
		        Toast.makeText(Keman.this, "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
		    }
		};
		 
		      
		private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
		    @Override
		    public void onInfo(MediaRecorder mr, int what, int extra) {
		        Toast.makeText(Keman.this, "Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
		             }
		};
		 
		    /**
		     * One listener serves both buttons by view id, and any other id is ignored. Start
		     * flips the buttons before startRecording, and Stop flips them back before
		     * stopRecording.
		     */
		    private View.OnClickListener btnClick = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        switch (v.getId()) {
		        case R.id.btnStart:{
		        	 Toast.makeText(Keman.this, "Kay\ufffdt ba\ufffdlad\ufffd", Toast.LENGTH_SHORT).show();
		            enableButtons(true);
		            startRecording();
		            
		            break;
		        }
	
		        case R.id.btnStop:{
		        	Toast.makeText(Keman.this, "Kay\ufffdt Bitti", Toast.LENGTH_SHORT).show();
		        	Toast.makeText(Keman.this, "Kay\ufffdd sd karta kaydedildi", Toast.LENGTH_SHORT).show();
		            enableButtons(false);
		            stopRecording();
		            break;
		        }
	
		      
		        }
		    }
		};
		 
		    private void setButtonHandlers() {
		        findViewById(R.id.btnStart).setOnClickListener(btnClick);
		        findViewById(R.id.btnStop).setOnClickListener(btnClick);
		    }
		 
		    private void enableButton(int id, boolean isEnable) {
		        findViewById(id).setEnabled(isEnable);
		    }
		 
		    /**
		     * isRecording true disables Start and enables Stop; false does the reverse. The two
		     * buttons are never enabled together.
		     */
		    private void enableButtons(boolean isRecording) {
		        enableButton(R.id.btnStart, !isRecording);
		        enableButton(R.id.btnStop, isRecording);
		    }
		 
		    /**
		     * Builds the output path under external storage in the AudioRecorder folder, creating
		     * the folder if it is absent. The name is the current time in milliseconds plus the
		     * format's extension, for example 12345 gives ".../AudioRecorder/12345.mp4". Two
		     * recordings started in the same millisecond would get the same name.
		     */
		    private String getFilename(){
		        String filepath = Environment.getExternalStorageDirectory().getPath();
		        File file = new File(filepath, AUDIO_RECORDER_FOLDER);
		 
		        if(!file.exists()){
		            file.mkdirs();
		        }
		 
		        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + file_exts[currentFormat]);
		    }
		       
		    /**
		     * MediaRecorder needs this order: audio source, then output format, then encoder and
		     * output file, then prepare before start. Reordering the setters throws
		     * IllegalStateException.
		     */
		    private void startRecording(){
		        recorder = new MediaRecorder();
		 
		        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		        recorder.setOutputFormat(output_formats[currentFormat]);
		        // The encoder is AMR_NB whichever container output_formats[currentFormat] selects.
		        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		 
		        recorder.setOutputFile(getFilename());
		        recorder.setOnErrorListener(errorListener);
		        recorder.setOnInfoListener(infoListener);
		 
		        try {
		            recorder.prepare();
		            recorder.start();
		        } catch (RuntimeException | IOException e) {
		            // A busy microphone or unwritable storage: drop the recorder and say so.
		            e.printStackTrace();
		            recorder.release();
		            recorder = null;
		            // btnClick has already enabled Stop by this point, so the idle button state is
		            // restored here.
		            enableButtons(false);
		            Toast.makeText(Keman.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		        }
		    }
		       
		    /**
		     * Does nothing when recorder is null, so onDestroy and the Stop button can call it
		     * whether or not a recording is running. Setting recorder to null makes a second call
		     * a no-op.
		     */
		    private void stopRecording(){
		        if(null != recorder){
		            try {
		                recorder.stop();
		            } catch (RuntimeException e) {
		                // stop fails when no audio was captured yet.
		                Toast.makeText(Keman.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		            }
		            // Reset and release run even if stop threw, so the native recorder is always
		            // freed.
		            recorder.reset();
		            recorder.release();
		       
		            recorder = null;
		        }
		    }
		 
		    /**
		     * The null check covers two cases: no track has been started yet, and a repeated call
		     * after an earlier release.
		     */
		    private void stopPlaying(){
		      
		        if(mp != null){
		            mp.stop();
		            mp.release();
		            mp = null;
		         }
		    }
		
		/**
		 * The banner pauses before the activity pauses and resumes only after super.onResume,
		 * mirroring the lifecycle order.
		 */
		@Override
		  public void onPause() {
		    adView.pause();
		    super.onPause();
		  }

		  /** Called when returning to the activity */
		  @Override
		  public void onResume() {
		    super.onResume();
		    adView.resume();
		  }

		  /** Called before the activity is destroyed */
		  @Override
		  public void onDestroy() {
		    // The track, the recorder and the banner are released before the activity is torn down.
		    stopPlaying();
		    stopRecording();
		    adView.destroy();
		    super.onDestroy();
		  }

}
