/*
 * Decodes an H.264 or HEVC stream into a display Surface with MediaCodec, dropping frames until
 * one with index 0xFF arrives. StartMediaCodecDecoder creates and starts the codec and resets the
 * key-frame state. OnRcvMediaData feeds each received frame and renders every output buffer ready
 * at that moment, and StopMediaDecoder flushes, stops and releases the codec. While frames are
 * being dropped, it posts message 1010 with the channel and source id through the activity's
 * handler, at most once per m_KeyFrameTime.
 */
package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.belrelor.android.Natives.AppMessage;

import java.nio.ByteBuffer;

@SuppressWarnings("deprecation")
public class AvcDecoder {
	
	private final String TAG = "AvcDecoder";
	
	private MediaCodec mMediaCodecDecoder = null;
	private long mCalcTime = 0;
	private boolean mRunning;
	private boolean mHasRcvKeyFrame;
	private int mWidth = 0;
	private int mHeight = 0;
	private long mRefTime;
	private long mLastAskKeyFrameTime;
	MediaCodec.BufferInfo mBufferInfo;
	private int mLostDecoderPacket;
	public static int m_errorSum = 0;
	public long m_curTime = 0;
	public int m_KeyFrameTime = 3000;
	Surface m_videoDisplaySurface;
	ActiveMeeting7Activity mContext;

	public AvcDecoder(ActiveMeeting7Activity context)
	{
		mContext = context;
	}
	
	/**
	 * decodetype 1 selects HEVC and any other value selects AVC. A second call while running only
	 * resets m_errorSum and the surface field; the codec and its size stay as they were.
	 */
	@SuppressLint("NewApi") public void StartMediaCodecDecoder(Surface videoDisplaySurface, int nWidth, int nHeight, int decodetype) {
		m_videoDisplaySurface = videoDisplaySurface;

		String strdecodetype = "video/avc";
		m_errorSum = 0;
		if(decodetype == 1){
			strdecodetype = "video/hevc";
		}

		if(mRunning == false)
		{
			mWidth      = nWidth;
			mHeight	    = nHeight;
			
			// If creation or configure fails, the decoder stays null and mRunning still becomes
			// true, so OnRcvMediaData logs and drops every frame.
			if(mMediaCodecDecoder == null) {
				try {
					mBufferInfo = new MediaCodec.BufferInfo();
					mMediaCodecDecoder = MediaCodec.createDecoderByType(strdecodetype);
					MediaFormat mediaFormat = MediaFormat.createVideoFormat(strdecodetype, nWidth, nHeight);
					mMediaCodecDecoder.configure(mediaFormat, videoDisplaySurface, null, 0);
					mMediaCodecDecoder.start();

					Log.i(TAG, "StartMediaCodecDecoder StartMediaCodecDecoder!=null end");
				} catch(Exception e) {
					e.printStackTrace();
					Log.e(TAG, "StartMediaCodecDecoder start error");
				}
			}
			
			// Every start waits for a 0xFF frame again and resets to 0 the frame counter that
			// drives timestamps.
			m_KeyFrameTime      = 3000;
			mHasRcvKeyFrame	    = false;
			
			mRefTime	        = 0;
			mLastAskKeyFrameTime= 0;
			mLostDecoderPacket  = 0;
			mRunning            = true;
			m_curTime			= 0;
		}
	}
	
	/**
	 * Each codec step has its own try, so a failing flush or stop still lets release run; nulling
	 * the codec makes the next start create a new one.
	 */
	@SuppressLint("NewApi") public void StopMediaDecoder() {
		try {
			if(mRunning) {
				mRunning		 = false;
				m_KeyFrameTime      = 3000;
				
				if(mMediaCodecDecoder != null)
				{
					try {
						mMediaCodecDecoder.flush();
					} catch (Exception e) {
						Log.i(TAG, "mMediaCodecDecoder.flush  catch");
					}
					try {
						mMediaCodecDecoder.stop();
					} catch (Exception e) {
						Log.i(TAG, "mMediaCodecDecoder.stop  catch");
					}
					try {
						mMediaCodecDecoder.release();
					} catch (Exception e) {
						Log.i(TAG, "mMediaCodecDecoder.release  catch");
					}
				}
				mMediaCodecDecoder = null;
				
				mRefTime	        = 0;
			}
		} catch(Exception e) {
		}
	}

	public void GetRequestKeyFrame(int dwSrcID, int nChannel) {
		Message tMsg1 = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1010, nChannel, dwSrcID);
		ActiveMeeting7Activity.mHandler.sendMessage( tMsg1 );
	}
	
	/**
	 * Returns true whenever the frame entered the decoding branch, even if an exception cut it
	 * short. Returns false when the frame was dropped while waiting for a 0xFF frame, or when no
	 * decoder is running.
	 */
	@SuppressLint("NewApi") public boolean OnRcvMediaData(long dwSrcID, int nChannel, int nIndex, int nTimeInterval, int nWidth, int nHeight, byte[] lpData, int nOffset, int nLen) {
		boolean queued = false;
		if(mRunning && mMediaCodecDecoder != null) {

			// The first frame seen while both sizes are zero sets the size. A later size change
			// flushes the codec and clears the key-frame flag, so frames are dropped until the
			// next 0xFF frame.
			if(mWidth == 0 && mHeight == 0){
				mWidth = nWidth;
				mHeight = nHeight;
			}else if ((nWidth != mWidth || nHeight != mHeight)){
				try {
					mHasRcvKeyFrame = false;
					mMediaCodecDecoder.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHasRcvKeyFrame = false;
				mWidth		= nWidth;
				mHeight		= nHeight;
				Log.i(TAG, "[OnRcvMediaData] width or height change,Flush Buffer!!");
			}

			// Index 0xFF is the only value that starts decoding; after it, frames of any index are
			// decoded until the flag is cleared. The first 0xFF frame also sends a key-frame
			// request.
			if(nIndex == 0xFF || mHasRcvKeyFrame){
				if(nIndex == 0xFF && !mHasRcvKeyFrame){
					mHasRcvKeyFrame = true;
					GetRequestKeyFrame((int)dwSrcID, nChannel);
				}
				try {
					int inputBufferIndex =-1;
					ByteBuffer[] inputBuffers = mMediaCodecDecoder.getInputBuffers();
					ByteBuffer[] outputBuffers = mMediaCodecDecoder.getOutputBuffers();
					// Retries the same frame until an input buffer is free, waiting up to 10000 µs
					// (10 ms) per try and draining and rendering ready output between tries.
					do {
						inputBufferIndex = mMediaCodecDecoder.dequeueInputBuffer(10000);
						if (inputBufferIndex >= 0) {
							ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
							inputBuffer.clear();

							inputBuffer.put(lpData, nOffset, nLen);
							mLostDecoderPacket = 0;
							// Timestamps come from the running counter at a fixed 30 frames per
							// second; nTimeInterval is not used.
							long pts = computePresentationTime(mRefTime);
							mMediaCodecDecoder.queueInputBuffer(inputBufferIndex, 0, nLen, pts, mBufferInfo.flags);
							mRefTime++;
						}else {
							// A timeout clears the key-frame flag, so once this frame is finally
							// queued, later frames are dropped until the next 0xFF frame.
							mHasRcvKeyFrame =false;
						}

						int outputBufferIndex = mMediaCodecDecoder.dequeueOutputBuffer(mBufferInfo, 10000);
						while (outputBufferIndex >= 0) {
							// Passing true renders the buffer to the configured Surface.
							mMediaCodecDecoder.releaseOutputBuffer(outputBufferIndex, true);
							outputBufferIndex = mMediaCodecDecoder.dequeueOutputBuffer(mBufferInfo, 10000);
						}
						if (outputBufferIndex >= 0) {
							mMediaCodecDecoder.releaseOutputBuffer(outputBufferIndex, true);
						} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
							Log.i(TAG,"----------- INFO_OUTPUT_BUFFERS_CHANGED");
							outputBuffers = mMediaCodecDecoder.getOutputBuffers();
						} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
							MediaFormat format = mMediaCodecDecoder.getOutputFormat();
						}
					} while ( inputBufferIndex < 0 );
				} catch (Exception e) {
					Log.i(TAG, "[OnRcvMediaData] Exception No Input Buffer Index!!");
					e.printStackTrace();
				}
				queued = true;

			} else {
				// The first request is sent at once, then at most one per m_KeyFrameTime ms. With
				// 3000, frames arriving 1000 ms and 2500 ms after the last request send nothing,
				// and one at 3001 ms sends another.
				if(mLastAskKeyFrameTime == 0 || System.currentTimeMillis() - mLastAskKeyFrameTime > m_KeyFrameTime) {
					GetRequestKeyFrame((int)dwSrcID, nChannel);
					mLastAskKeyFrameTime = System.currentTimeMillis();
				}
			}
		} else {
			Log.i(TAG,"[OnRcvMediaData] No Decoder Index:"+nIndex);
		}
		
		return queued;
	}

	/**
	 * Returns microseconds offset by 132: frame 0 maps to 132, frame 1 to 132 + 1000000/30 =
	 * 33465, and frame 30 to 1000132.
	 */
	private long computePresentationTime(long frameIndex) {
		return 132 + frameIndex * 1000000 / 30;
	}
}
