/*
 * Plays received 16 kHz mono 16-bit PCM through a shared AudioTrack, and captures microphone audio
 * on a separate thread that hands each 10 ms block to the activity's native layer. The constructor
 * sets the audio route and starts the track. startVoice creates and starts the capture thread,
 * marks recording, then reads saved settings to apply echo cancellation and the audio algorithm,
 * which take effect only while recording. stopVoice and end tear this down, and because the track
 * and its buffer size are static, every instance shares them.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.gallelor.android.domain.ConfigEntity;

public class AudioRecPlay extends Thread {
	private static final String TAG    = "AudioRecPlay";
	
	private static int    SAMPLE_RATE_OUT_HZ  = 16000;
	private static int    SAMPLE_RATE_OUT_HZ1 = 16000;
	private static int    SAMPLE_RATE_IN_HZ   = 16000;
	public static final  Object xlock = new Object();
	private static int echoTime = 80;
	private static int echoTimeChange = 0;
	
	/**
	 * Static, so constructing another instance replaces the track reference for all instances, and
	 * end() on any instance releases it.
	 */
	static AudioTrack   m_out_trk = null;
	static int          m_out_buf_size;
	
	Saudioclient mAudioRec = null;
	
	ActiveMeeting7Activity mContext;
	boolean m_bPlaying	  = false;
	boolean m_bRecording  = false;
	boolean m_bSQEInitOK = false;
	private int isAECEnable = 1;
	public int m_playCalcCount = 0;
	public int m_capCalcCount = 0;
	public AudioRecPlay(Context context) {
		// ClearAudioData runs first because it nulls mContext, so the context must be assigned
		// only afterwards.
		ClearAudioData();
		mContext = (ActiveMeeting7Activity)context;
		// Communication mode with speakerphone is set only when the phone flag is on and no
		// Bluetooth route is in use, and never on the HisenseZ1 build, which also plays on the
		// music stream instead of the voice-call stream.
		if (!ActiveMeeting7Activity.isHisenseZ1) {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (mContext.GetPhoneOpen() && !mContext.GetBluetooth()) {
				am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				am.setSpeakerphoneOn(true);
			}
		}

		m_out_buf_size = AudioTrack.getMinBufferSize(SAMPLE_RATE_OUT_HZ,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (!ActiveMeeting7Activity.isHisenseZ1)
			m_out_trk = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE_OUT_HZ,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size,
				AudioTrack.MODE_STREAM);
		else
			m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE_OUT_HZ,
			AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size,
			AudioTrack.MODE_STREAM);
		
		// Latency is buffer bytes over bytes per second: a 1280-byte buffer at 16000 Hz with 2
		// bytes per sample gives 1280*1000/32000 = 40 ms.
		Log.d("ActiveMeeting7", "AudioTrack----getMinBufferSize= "+ m_out_buf_size 
				   +", Latency="
				   + m_out_buf_size * 1000 / (SAMPLE_RATE_OUT_HZ * 2));

		// If the track failed to initialize, m_bPlaying stays false and playBuffer drops every
		// buffer.
		if(m_out_trk.getState() == AudioTrack.STATE_INITIALIZED){
			m_bPlaying = true;  
			m_out_trk.play();
		}
	}
	
	/**
	 * Resets the fields to their defaults, including the static track reference, without releasing
	 * any audio object.
	 */
	public void ClearAudioData()
	{
		m_out_trk = null;
		m_out_buf_size   = 0;

		mAudioRec = null;
		mContext = null;
		m_bPlaying	  = false;
		m_bRecording  = false;
		m_bSQEInitOK = false;
		isAECEnable = 1;
		m_playCalcCount = 0;
		m_capCalcCount = 0;
	}
	
	int CalcVolumeAndNotify(byte[] lpData, int nLen, int nBPS, boolean isPlay) {
		return 0;
	}
	
	/**
	 * Has no effect before login; while recording it also re-sends the voice-cast status with
	 * value 1.
	 */
	public void setAudioAlgorithm(int nAudioAlgorithm)
	{
		if(ActiveMeeting7Activity.isLogined) {
			ActiveMeeting7Activity.nativeSetAudioAlgorithm(nAudioAlgorithm);
			if(m_bRecording){
				ActiveMeeting7Activity.nativeChangeStatus(UserStatus.ST_VOICECAST, 1);
			}
		}
	}
	
	/**
	 * Reads the stored AEC mode and echo time (defaults 0 and 80) from the "setting" preferences;
	 * setParams1 below does the same but leaves the audio algorithm unchanged.
	 */
	public void setParams()
	{
		SharedPreferences share=mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		isAECEnable = share.getInt("isAECEnable1", 0);
		echoTime = share.getInt("echoTime", 80);
		setAECEnable(isAECEnable);
		setAudioAlgorithm(share.getInt("audioAlgorithm1", ConfigEntity.AUDIO_ALGORITHM_24));
	}

	public void setParams1()
	{
		SharedPreferences share=mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		isAECEnable = share.getInt("isAECEnable1", 0);
		echoTime = share.getInt("echoTime", 80);
		setAECEnable(isAECEnable);
	}

	/**
	 * Acts only while recording: it first disables AEC with the current echo time, then re-enables
	 * it for mode 0 or 1 with an echo time of 256, or 512 on Xiaomi for mode 1. Any other mode
	 * leaves AEC off. echoTime is overwritten each time, so the stored value is used only by the
	 * first disable call.
	 */
	public void setAECEnable(int isEnable)
	{
		if(m_bRecording) {
			mContext.nativeEnableAEC(0,SAMPLE_RATE_IN_HZ,echoTime);
			if(isEnable == 0){
				echoTime = 256;
				mContext.nativeEnableAEC(1,SAMPLE_RATE_IN_HZ,echoTime);
			}else if(isEnable == 1){
				echoTime = 256;
				if("Xiaomi".equals(android.os.Build.BRAND)) {
					echoTime = 512;
				}
				mContext.nativeEnableAEC(1,SAMPLE_RATE_IN_HZ,echoTime);
			}else{
				echoTime = 256;
				if("Xiaomi".equals(android.os.Build.BRAND)) {
					echoTime = 512;
				}
				mContext.nativeEnableAEC(0,SAMPLE_RATE_IN_HZ,echoTime);
			}
		}
	}

	/**
	 * Does nothing if capture already runs. init must come before start so run() sees the
	 * AudioRecord, and m_bRecording is set before setParams because setAECEnable and
	 * setAudioAlgorithm skip their work when it is false.
	 */
	public void startVoice() {
		if(mAudioRec == null){
			mAudioRec = new Saudioclient();

			mAudioRec.init();
			mAudioRec.start();
			m_bRecording  = true;

			setParams();
		}
	}
	/**
	 * Blocks for about one second inside free() while the capture loop winds down.
	 */
	public void stopVoice() {

		if(mAudioRec != null) {
			mAudioRec.free();		
			mAudioRec = null;
		}
		
		m_bRecording  = false;
	}

	public boolean isRecording() {
		return m_bRecording;
	}

	public void setPlaying(boolean play) {
		m_bPlaying = play;
	}

	public boolean isPlaying(){
		return m_bPlaying;
	}
	
	
	/**
	 * m_bPlaying is cleared before the shared track is released, so later playBuffer calls do not
	 * write to it.
	 */
	public void end() {
		stopVoice();
		m_bPlaying = false;
		m_out_trk.release();
	}
	
	/**
	 * Every 15th call whose write took the whole buffer calls the volume hook and resets the
	 * count; a short write on a multiple of 15 skips the hook, and the count runs on to the next
	 * multiple.
	 */
	public void playBuffer(byte[] buffer, int nLen)
	{
		if(m_bPlaying) {
			m_playCalcCount++;
			int nWrite = m_out_trk.write(buffer, 0, nLen);
			if(nWrite >= nLen) { 
				if(  m_playCalcCount % 15 == 0 ) {
					CalcVolumeAndNotify(buffer, nWrite, 0, true);
					m_playCalcCount = 0;
				}
			}
		}
	}
	
	/**
	 * Each buffer is m_out_buf_size zero bytes, so with a 1280-byte buffer this queues 20 * 40 ms
	 * = 800 ms of silence. Unlike playBuffer, it does not check m_bPlaying.
	 */
	public void PlaySilenceData()
	{
		// write 20 buffers of silence
		byte[] byWriteBuffer = new byte[m_out_buf_size];
		for(int i = 0; i<20; i++)
		{
			m_out_trk.write(byWriteBuffer,0,byWriteBuffer.length);
		}
	}

	class vocData{
		int nLen;
		byte[] arrData;
	}
	/**
	 * Owns the AudioRecord: init() creates it, start() runs the read loop, and free() stops the
	 * loop and releases the recorder.
	 */
	public class Saudioclient extends Thread{
		protected AudioRecord   m_in_rec;
		protected byte[]        m_in_bytes;
		protected int           m_in_buf_size;
		/**
		 * Volatile because free() clears it on the caller's thread while run() polls it on the
		 * capture thread.
		 */
		protected volatile boolean m_keep_running;


		byte[] play_bytes=new byte[320];
		byte[] out_bytes=new byte[320];
		byte[] bufferNear8k=new byte[160];
		byte[] bufferFar8k=new byte[160];
		byte[] bufferOut8k=new byte[160];

		public void run() {
			try {
				if (m_in_rec != null && (m_in_rec.getState() == AudioRecord.STATE_INITIALIZED)) {

					m_in_rec.startRecording();
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

					// in case the device does not support recording
					if (m_in_rec.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
						m_keep_running = true;
					} else {
						m_keep_running = false;
					}


					// The loop also ends when ActiveMeeting7Activity.m_isExit becomes false; while
					// m_isonPauseLogin is true, it keeps looping without reading.
					while (m_keep_running && ActiveMeeting7Activity.m_isExit) {
						if (!ActiveMeeting7Activity.m_isonPauseLogin) {
							// Each call reads 16000*2/100 = 320 bytes, which is 10 ms of 16-bit
							// mono audio and far less than m_in_bytes holds; nRead is passed on
							// unchecked.
							int nRead = m_in_rec.read(m_in_bytes, 0, SAMPLE_RATE_IN_HZ * 2 / 100);

							m_capCalcCount++;

							if (mContext != null) {
								mContext.nativeRawVoiceCaptured(m_in_bytes, nRead);
							}
						}
					}
				}
				m_in_bytes = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sizes both the recorder and m_in_bytes at ten times the minimum buffer. If the
		 * constructor throws IllegalArgumentException, m_in_rec stays null and run() exits without
		 * recording.
		 */
		public void init() {

			m_in_buf_size = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			try {
				m_in_rec = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
						SAMPLE_RATE_IN_HZ,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT,
						m_in_buf_size * 10 );
				m_in_bytes = new byte[m_in_buf_size * 10 ];
				m_keep_running = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			Log.d("ActiveMeeting7", "AudioRecord---getMinBufferSize= "+ m_in_buf_size +", Latency="
					+ m_in_buf_size * 1000 / (SAMPLE_RATE_IN_HZ * 2));
		}

		public void free() {
			m_keep_running = false;
			try {
				// The sleep gives run() time to see the cleared flag and leave read() before the
				// recorder is stopped and released.
				Thread.sleep(1000);
			} catch (Exception e) {
			}

			if(m_in_rec != null) {
				m_in_rec.stop();
				m_in_rec.release();
				m_in_rec = null;
			}
		}
	}
	
	
}
