/*
 * Shows a settings dialog for the meeting activity's video, audio and network options, editing one
 * ConfigEntity that ConfigService loads when the dialog is built. The constructor sets the layout,
 * binds views and click listeners in InitViewPager, then setData loads the option arrays from
 * resources, trims camera sizes to those VidEncWindow.mParameters reports, and copies the current
 * config into the labels. Every tap goes through onClick, which toggles a value, opens a
 * single-choice AlertDialog that writes the pick back into configEntity and its label, resets
 * everything to defaults, or switches among three tab groups via SetGUIDShow. Nothing is stored
 * until OK, which saves through ConfigService and posts message 1066 carrying configEntity to the
 * activity's static handler.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrelor.android.Natives.AppMessage;

import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.List;

public class SeetingDialog extends Dialog implements View.OnClickListener
{
	/**
	 * The context passed to the constructor, kept as the activity so its resources and its static
	 * handler can be reached; a context that is not an ActiveMeeting7Activity makes the
	 * constructor's cast throw ClassCastException.
	 */
	ActiveMeeting7Activity m_context = null;
	/**
	 * Order matters: the content view must be set before InitViewPager calls findViewById, and
	 * InitViewPager must run before setData, because setData writes into the TextViews it binds
	 * and reads configEntity loaded just before.
	 */
	public SeetingDialog(Context context,int theme)
	{
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context; 
		this.setContentView(R.layout.imm_setting_lay1);

		configEntity = ConfigService.LoadConfig(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		InitTextView(); 
		InitViewPager();
		setData(); 
	}
    /**
     * The tab button currently highlighted by setButton, or null before the first call.
     */
    private View currentButton;//当前

	/**
	 * Turns camera sizes into "width*height" strings, the same form used by the size resource
	 * array and by previewSize (for example "640*480"), so they can be compared as plain strings.
	 */
	private static List<String> sizeListToStringList(List<Camera.Size> sizes)
	{
		List<String> sizeStrings = new ArrayList<String>();
		for(Camera.Size size : sizes)
		{
			sizeStrings.add(String.format("%d*%d", size.width, size.height));
		}
		return sizeStrings;
	}

	/**
	 * Keeps only the entries of listSize that also appear in supported, preserving listSize's
	 * order; a null or empty supported list leaves listSize unchanged, while a list that shares no
	 * entry with it leaves listSize empty.
	 */
	public void filterUnsupported(List<String> supported)
	{
		if (supported != null && supported.size() > 0)
		{
			ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
			for (int i = 0, max_i = listSize.length; i < max_i; i++)
			{
				// indexOf uses String.equals, so a match needs the exact "width*height" text with
				// no spaces.
				if (supported.indexOf(listSize[i]) >= 0)
				{
					entries.add(listSize[i]);
				}
			}
			listSize = entries.toArray(new String[entries.size()]);
		}
	}
	// 读取配置文件数据
	private ConfigEntity configEntity;
	private LayoutInflater inflater;
	private String[] listTcpUdp_Array;
	private String[] listmaxrcvvideo_Array;
	/**
	 * Builds every option array and fills each label from configEntity; the int fields of the
	 * config are used directly as indexes into their arrays, so each stored value must lie inside
	 * its array's range.
	 */
	private void setData()
	{
		listTcpUdp_Array = new String[]{"TCP","UDP"};
		listmaxrcvvideo_Array =new String[]{"4","6","9"};
		listSize = m_context.getResources().getStringArray(R.array.imm_camara_setting_size_array);
		// The camera parameters come from a static field of VidEncWindow; when they are null, no
		// size filtering happens and the full resource list stays in use.
		if (VidEncWindow.mParameters != null)
		{
			filterUnsupported(
					sizeListToStringList(VidEncWindow.mParameters.getSupportedPreviewSizes()));
		}

		listQuality = m_context.getResources().getStringArray(R.array.imm_camara_setting_quality_array);
		listFlow = m_context.getResources().getStringArray(R.array.imm_camara_setting_flow_array);

		// Each flow entry is read as an integer taken from the text before its first space, for
		// example 512 from "512 kbps"; an entry without a space makes substring throw.
		for (int i = 0, max_i = listFlow.length; i < max_i; i++)
		{
			int iflow = Integer.parseInt(listFlow[i].substring(0, listFlow[i].indexOf(' ')));
			if (iflow > ActiveMeeting7Activity.m_MaxBandWidth)
			{
				break;
			}
		}

		listVideoFps = m_context.getResources().getStringArray(R.array.imm_setting_video_fps_array);
		listvideo_compact_array = m_context.getResources().getStringArray(R.array.imm_setting_video_compact_array);
		listhardware_expedite_array = m_context.getResources().getStringArray(R.array.imm_setting_video_hardware_expedite_array);
		listaudioAlgorithm = m_context.getResources().getStringArray(R.array.imm_setting_audio_algorithm_array);
		listcheckbox_AEC = m_context.getResources().getStringArray(R.array.imm_setting_checkbox_AEC);
		listShowVideoInfo = m_context.getResources().getStringArray(R.array.imm_setting_show_video);
		
		m_tvvideo_compact_array.setText(listvideo_compact_array[configEntity.videoCompact]);
		m_tvVideoFps.setText(configEntity.frameRate+"");
		m_tvlistSize.setText(configEntity.previewSize);
		m_tvlistQuality.setText(listQuality[configEntity.quality]);
		m_tvlistFlow.setText(configEntity.flow + " kbps");
		m_tvhardware_expedite_array.setText(listhardware_expedite_array[configEntity.hardware_expedite]);
		m_tvcheckbox_AEC.setText(listcheckbox_AEC[configEntity.isAECEnable]);
		// Index 0 of the show-video labels stands for on and index 1 for off; onClick and the
		// defaults reset use the same mapping.
		if(configEntity.isShowVideoInfo)
			m_tv_showvedioinfo.setText(listShowVideoInfo[0]);
		else  
			m_tv_showvedioinfo.setText(listShowVideoInfo[1]);
		m_tvaudioAlgorithm.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);

		if (configEntity.protocol == ConfigEntity.PROTOCOL_TCP)
			tv_tcpudp.setText("TCP");
		else 
			tv_tcpudp.setText("UDP");
		if (configEntity.protocolsend == ConfigEntity.PROTOCOL_TCP)
			tv_tcpudpsend.setText("TCP");
		else 
			tv_tcpudpsend.setText("UDP");
		
		tv_maxrcvvideo.setText(configEntity.max_rcvvideo+"");
		
		// The hardware-solution index is copied into a field because onClick cycles it from its
		// current value.
		m_openhardsolution = configEntity.open_hard_solution;
		tv_setting_hard_solution.setText(listhardware_expedite_array[m_openhardsolution]);
		// Starts on the first tab by highlighting its button; the row visibility itself comes from
		// the layout until SetGUIDShow runs.
		currIndex = 0;
		setButton(tv_guid1);
	}
	private String[] listVideoFps;
	private String[] listShowVideoInfo;
	private String[] listSize;
	private String[] listQuality;
	private String[] listFlow;
	private String[] listaudioAlgorithm;
	private String[] listcheckbox_AEC;
	private String[] listvideo_compact_array;
	private String[] listhardware_expedite_array;
	public int m_ncompact_array = 0;
	public int m_nVideoFps = 0;
	public int m_nlistSize = 0;
	public int m_nlistQuality = 0;
	public int m_nlistFlow = 0;
	public int m_expedite_array = 0;
	/**
	 * Current index into listhardware_expedite_array for the hard-solution row, overwritten from
	 * the config in setData.
	 */
	private int m_openhardsolution=1;
	private TextView tv_tcpudp;//通道切换
	private TextView tv_tcpudpsend;//视频切换
	private TextView tv_maxrcvvideo;
	private TextView m_tvVideoFps;//帧数切换
	private TextView m_tvlistSize;//大小切换
	private TextView m_tvlistQuality;//画质切换
	private TextView m_tvlistFlow;//流向切换
	private TextView m_tvcheckbox_AEC;//声音处理
	private TextView m_tvaudioAlgorithm;//声音处理
	private TextView m_tvhardware_expedite_array;//硬件加解速
	private TextView m_tvvideo_compact_array;//视频适合模式
	private TextView m_tv_showvedioinfo;
	
	public LinearLayout m_linear1=null;
	public LinearLayout m_linear2=null;
	public LinearLayout m_linear3=null;
	public LinearLayout m_linear4=null;
	public LinearLayout m_linear5=null;
	public LinearLayout m_linear6=null;
	public LinearLayout m_linear7=null;
	public LinearLayout m_linear8=null;
	public LinearLayout linearmaxrcvvideo=null;
	public LinearLayout linearLayoutsettcpudp=null;
	public LinearLayout linearLayoutsettcpudpsend=null;
	public LinearLayout m_linearshowvideo=null;
	public Button m_linear9 = null;
	public Button m_setOK=null;
	public Button m_setCancel=null;
	
	/**
	 * Index of the visible tab, 0 to 2, set by SetGUIDShow.
	 */
	private int currIndex=0;
	/**
	 * Dispatches every tap in the dialog by view id; handlers change configEntity and its label
	 * together, so the label always shows the in-memory value.
	 */
	@Override
	public void onClick(View v)
	{ 
		int nid = v.getId();
		if(nid ==R.id.imm_linearLayoutsethard_solution)
		{
			// Steps to the next label and wraps by modulo; with two labels the index goes 1, 0, 1
			// and so on.
			m_openhardsolution++;
			m_openhardsolution = m_openhardsolution%listhardware_expedite_array.length;
			tv_setting_hard_solution.setText(""+listhardware_expedite_array[m_openhardsolution]);
			
			configEntity.open_hard_solution=m_openhardsolution;
		}
		else if(nid == R.id.imm_linearLayoutsettcpudp)
		{
			if(configEntity.protocol==ConfigEntity.PROTOCOL_TCP)
			{
				configEntity.protocol = ConfigEntity.PROTOCOL_UDP;
			}
			else
			{
				configEntity.protocol = ConfigEntity.PROTOCOL_TCP;
			}
			// The protocol value itself indexes the two-entry {"TCP","UDP"} array, so the label is
			// right only if the protocol constants line up with that order.
			tv_tcpudp.setText(listTcpUdp_Array[configEntity.protocol]);
		}
		else if(nid == R.id.imm_linearmaxrcvvideo)
		{
			// Looks up the position of the current value among "4", "6", "9" to preselect it; for
			// a stored 6 the loop stops at 1, and a value outside the list leaves nindex at 3.
			int nindex=0;
			 try 
			{
				 for(nindex=0;nindex<listmaxrcvvideo_Array.length;nindex++)
				 {
					 if(listmaxrcvvideo_Array[nindex].equals(""+configEntity.max_rcvvideo))
					 {
						 break;
					 }
				 }	
			} catch (Exception e) {}
				
			// The title tells the user the choice applies after a restart; the chosen text is
			// parsed back to an int and stored.
			new AlertDialog.Builder(m_context).setTitle("请选择(重启生效)")
			           .setSingleChoiceItems(listmaxrcvvideo_Array,nindex, 
			                   new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int which) 
			                   {
			                	   configEntity.max_rcvvideo = Integer.parseInt(listmaxrcvvideo_Array[which]); 
			                	   tv_maxrcvvideo.setText(listmaxrcvvideo_Array[which]);
			                	   dialog.dismiss();
			                   }}).show(); 
		}
		else if(nid  == R.id.imm_linearLayoutsettcpudpsend)
		{
			if(configEntity.protocolsend==ConfigEntity.PROTOCOL_TCP)
			{
				configEntity.protocolsend = ConfigEntity.PROTOCOL_UDP;
			}
			else
			{
				configEntity.protocolsend = ConfigEntity.PROTOCOL_TCP;
			}
			// Same label lookup as the receive protocol: protocolsend is used as the index into
			// the TCP/UDP labels.
			tv_tcpudpsend.setText(listTcpUdp_Array[configEntity.protocolsend]);
		}
		else if(nid==R.id.imm_linearLayoutset1)
		{
			// The stored videoCompact is both the preselected item and, after a pick, the index of
			// the label shown.
			new AlertDialog.Builder(m_context).setTitle("请选择")
	           .setSingleChoiceItems(listvideo_compact_array, configEntity.videoCompact, 
	                   new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int which) 
	                   {
	                	   configEntity.videoCompact = which; 
	                	   m_tvvideo_compact_array.setText(listvideo_compact_array[configEntity.videoCompact]);
	                	   dialog.dismiss();
	                   }}).show();
		}
		else if(nid==R.id.imm_linearLayoutset2)
		{
			// Finds the frame rate by comparing its decimal text with each entry; for a rate of 15
			// the entry "15" must exist.
			int nfps = 0;
			int nsize = listVideoFps.length;
			for (nfps = 0; nfps < nsize; nfps++)
			{
				if(("" + configEntity.frameRate).equals(listVideoFps[nfps]))
				{
					break;
				}
			}
			// The picker opens only when the current rate was found; otherwise nfps equals nsize
			// and the tap does nothing.
			if (nfps >= 0 && nfps < nsize)
			{
				new AlertDialog.Builder(m_context).setTitle("请选择")
			           .setSingleChoiceItems(listVideoFps, nfps,
			                   new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int which) 
			                   {
			                	   // A pick whose text does not parse as an int keeps the old rate
			                	   // and label, and the dialog still closes.
			                	   try{configEntity.frameRate = Integer.parseInt(listVideoFps [which]);
			                	   m_tvVideoFps.setText(configEntity.frameRate +""); }catch (Exception e) { }
			                	   dialog.dismiss();
			                   }}).show();
			}
		}
		else if(nid==R.id.imm_linearLayoutset3)
		{   
			// Searches listSize for the stored preview size and falls back to the first item when
			// it is absent; an empty list skips the loop and leaves 0.
			int nsize = listSize.length;
			int ncurrentindex=0;
			for(int i=0;i<nsize;i++)
			{
				if(!configEntity.previewSize.equals(listSize[i]))
				{
					if(i == nsize-1)
					{
						ncurrentindex = 0;
						break;
					}
				}
				else
				{
					ncurrentindex=i;
					break;
				}
			}
			new AlertDialog.Builder(m_context).setTitle("请选择")
		           .setSingleChoiceItems(listSize, ncurrentindex, 
		                   new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) 
		                   {
		                	   // Stores the chosen "width*height" text as is, so later lookups
		                	   // compare against the same string form.
		                	   configEntity.previewSize = listSize [which]; 
		                	   m_tvlistSize.setText(configEntity.previewSize);
		                	   dialog.dismiss();
		                   }}).show();
		}
		else if(nid==R.id.imm_linearLayoutset4)
		{
			// Quality is kept as the index of the chosen entry rather than its text.
			new AlertDialog.Builder(m_context).setTitle("请选择")
		           .setSingleChoiceItems(listQuality, configEntity.quality, 
		                   new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) 
		                   {
		                	   configEntity.quality = which;
		                	   m_tvlistQuality.setText(listQuality[configEntity.quality]);
		                	   dialog.dismiss();
		                   }}).show();
		}
		else if(nid == R.id.imm_linearLayoutset5)
		{ 
			// Matches the stored flow by rebuilding its label, for example 384 becomes "384 kbps";
			// when nothing matches, the first entry is preselected.
			int nflow = 0;
			int nsize = listFlow.length;
			for (nflow = 0; nflow < nsize; nflow++)
			{
				if(listFlow[nflow].equals(configEntity.flow + " kbps"))
				{
					break;
				}
			}
			if (nflow == nsize)
			{
				nflow = 0;
			} 
			new AlertDialog.Builder(m_context).setTitle("请选择")
		           .setSingleChoiceItems(listFlow,nflow,
		                   new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) 
		                   {		                   
		                	   try { 
		                		   // Only the digits before the first space are parsed; if that
		                		   // fails, the flow falls back to 384.
		                		   int nindex = listFlow[which].indexOf(' ');
			                		 configEntity.flow = Integer.parseInt(listFlow[which].substring(0, nindex));
								} catch (Exception e) {
									configEntity.flow = 384; 
								}		                 
        
		                	   m_tvlistFlow.setText(configEntity.flow + " kbps");
		                	   dialog.dismiss();
		                   }}).show();
		}
		else if(nid==R.id.imm_linearLayoutset6)
		{
			// Switches between just two hardware-expedite constants, whatever value was stored
			// before.
			if(configEntity.hardware_expedite==ConfigEntity.VIDEO_HARDWARE_EXPEDITE)
			{
				configEntity.hardware_expedite = ConfigEntity.VIDEO_HARDWARE_EXPEDITE1;
			}
			else
			{
				configEntity.hardware_expedite = ConfigEntity.VIDEO_HARDWARE_EXPEDITE;
			}
			// The new constant is used as the label index, so both constants must be valid
			// positions in listhardware_expedite_array.
			m_tvhardware_expedite_array.setText(listhardware_expedite_array[configEntity.hardware_expedite]);
			
		}
		else if(nid==R.id.imm_linearLayoutset2_1)
		{ 
			new AlertDialog.Builder(m_context).setTitle("请选择")
		           .setSingleChoiceItems(listcheckbox_AEC,configEntity.isAECEnable, 
		                   new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) 
		                   {
		                	   configEntity.isAECEnable = which; 
		                	   m_tvcheckbox_AEC.setText(listcheckbox_AEC[configEntity.isAECEnable]);
		                	   dialog.dismiss();
		                   }}).show();
		}
		else if(nid==R.id.imm_linearLayoutset2_2)
		{ 
			new AlertDialog.Builder(m_context).setTitle("请选择")
		           .setSingleChoiceItems(listaudioAlgorithm,configEntity.audioAlgorithm, 
		                   new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) 
		                   {
		                	   configEntity.audioAlgorithm = which; 
		                	   m_tvaudioAlgorithm.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);
		                	   dialog.dismiss();
		                   }}).show();
		}
		else if(nid==R.id.imm_linearLayoutsetshowvideo)
		{ 
			// Inverts the flag and picks the matching label: turning it off shows index 1 and
			// turning it on shows index 0.
			int nshowindex=0;
			  if(configEntity.isShowVideoInfo)
			  {
				  nshowindex=1;
				  configEntity.isShowVideoInfo = false; 
			  }
				else
				{  
					 nshowindex=0;
					 configEntity.isShowVideoInfo = true; 
				}
			  m_tv_showvedioinfo.setText(listShowVideoInfo[nshowindex]);
		}
		else if(nid == R.id.imm_linearLayoutset2_3)
		{
			 // Resets every option to its defaults in memory only; the values reach storage only
			 // if OK is pressed afterwards. The hard-solution default is 0 when the manufacturer
			 // string contains HUAWEI in upper or lower case, and 1 otherwise.
			 if(Build.MANUFACTURER.contains("HUAWEI")||Build.MANUFACTURER.contains("huawei"))
			 {
				 m_openhardsolution = 0;
			 }
			 else
			 {
				 m_openhardsolution = 1;
			 }
			 
				tv_setting_hard_solution.setText(""+listhardware_expedite_array[m_openhardsolution]);
				
				configEntity.open_hard_solution=m_openhardsolution;
				
				configEntity.videoCompact = ConfigEntity.VIDEO_COMPACT_H264;
            	m_tvvideo_compact_array.setText(listvideo_compact_array[configEntity.videoCompact]);
            	
            	// The default frame rate is the third entry of the fps array, parsed as an int, so
            	// that array needs at least three numeric entries.
            	configEntity.frameRate = Integer.parseInt(listVideoFps[2]); 
         	    m_tvVideoFps.setText(configEntity. frameRate +""); 		                	   
		        
            	// Both protocols go back to UDP, as the labels say.
            	tv_tcpudpsend.setText("UDP");
            	tv_tcpudp.setText("UDP");
            	
            	configEntity.protocol=ConfigEntity.PROTOCOL_UDP;
        		configEntity.protocolsend=ConfigEntity.PROTOCOL_UDP;
        	
        		// Sets the preferred size first, then the search below swaps it for the first
        		// supported size when 640*480 is absent from the filtered list.
        		configEntity.previewSize = "640*480";
        		
        	    configEntity.max_rcvvideo = 4;
        	    tv_maxrcvvideo.setText(""+configEntity.max_rcvvideo);
        	    
        	    int nsize = listSize.length;
        		int ncurrentindex=0;
        		for(int i=0;i<nsize;i++)
        		{
        			if(!configEntity.previewSize.equals(listSize[i]))
        			{
        				if(i == nsize-1)
        				{
        					ncurrentindex = 0;
        					break;
        				}
        			}
        			else
        			{
        				ncurrentindex=i;
        				break;
        			}
        		}
        		// Guards the empty case: when filtering left no sizes, previewSize stays "640*480"
        		// instead of indexing an empty array.
        		if (nsize > 0)
        			configEntity.previewSize = listSize[ncurrentindex];
        	     m_tvlistSize.setText(configEntity.previewSize);
        	     
        	     // Quality defaults to the entry at index 1.
        	     configEntity.quality = 1;
             	   m_tvlistQuality.setText(listQuality[configEntity.quality]);
        	     
             	  // The default flow comes from the fourth entry of the flow array, using the same
             	  // number-before-space parsing as the picker.
             	  configEntity.flow = Integer.parseInt(listFlow[3].substring(0, listFlow[3].indexOf(' ')));
        		
         	   m_tvlistFlow.setText(configEntity.flow + " kbps");
         	 	
     		   configEntity.hardware_expedite = ConfigEntity.VIDEO_HARDWARE_EXPEDITE1;
     		   m_tvhardware_expedite_array.setText(listhardware_expedite_array[configEntity.hardware_expedite]);
     			
     		 // AEC defaults to index 0 of its labels, and the audio algorithm to the
     		 // AUDIO_ALGORITHM_13 constant used as an index.
     		 configEntity.isAECEnable = 0; 
         	   m_tvcheckbox_AEC.setText(listcheckbox_AEC[configEntity.isAECEnable]);
	                	  
	                	   
        	    configEntity.audioAlgorithm = ConfigEntity.AUDIO_ALGORITHM_13; 
         	   m_tvaudioAlgorithm.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);
         	    
	          //默认不显示
	          configEntity.isShowVideoInfo = false;
        		m_tv_showvedioinfo.setText(listShowVideoInfo[1]);
		}
		else if(nid==R.id.imm_set_layout1_ok)
		{
			// Saving comes before dismissing and notifying, so the stored config already matches
			// the entity sent with message 1066 to the activity's handler.
			saveConfig();
			dismiss();
			Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1066, configEntity);
			ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
		}
		else if(nid==R.id.imm_set_layout1_cancel)
		{
			// Closes without saving; edits stay only in this dialog's configEntity and are never
			// written by ConfigService.
			dismiss();
		} 
		else if(nid == R.id.imm_tv_guid1)
		{
			SetGUIDShow(0);
		}
		else if(nid == R.id.imm_tv_guid2)
		{
			SetGUIDShow(1);
		}
		else if(nid == R.id.imm_tv_guid3)
		{
			SetGUIDShow(2);
		}
	}
	/**
	 * Shows one of three row groups: 0 shows the five video rows, 1 shows the two audio rows, and
	 * 2 shows the hardware row, receive limit, video info, both protocol rows and hard solution.
	 * Any other index changes nothing, and the defaults button keeps its visibility in every case.
	 */
	public void SetGUIDShow(int ncurrIndex)
	{
		switch(ncurrIndex)
		{
		case 0:
			currIndex=0;
			m_linear1.setVisibility(View.VISIBLE);
			m_linear2.setVisibility(View.VISIBLE);
			m_linear3.setVisibility(View.VISIBLE);
			m_linear4.setVisibility(View.VISIBLE);
			m_linear5.setVisibility(View.VISIBLE);
			m_linear6.setVisibility(View.GONE);
			m_linear7.setVisibility(View.GONE);
			m_linear8.setVisibility(View.GONE);
			
			linearmaxrcvvideo.setVisibility(View.GONE);
			m_linearshowvideo.setVisibility(View.GONE);
			
			linearLayoutsettcpudp.setVisibility(View.GONE);
			linearLayoutsethard_solution.setVisibility(View.GONE);
			linearLayoutsettcpudpsend.setVisibility(View.GONE);
			setButton(tv_guid1);
			break;
		case 1:
			currIndex=1;
			m_linear1.setVisibility(View.GONE);
			m_linear2.setVisibility(View.GONE);
			m_linear3.setVisibility(View.GONE);
			m_linear4.setVisibility(View.GONE);
			m_linear5.setVisibility(View.GONE);

			m_linear6.setVisibility(View.GONE);
			m_linear7.setVisibility(View.VISIBLE);
			m_linear8.setVisibility(View.VISIBLE);
			
			linearmaxrcvvideo.setVisibility(View.GONE);
			m_linearshowvideo.setVisibility(View.GONE);
			
			linearLayoutsettcpudp.setVisibility(View.GONE);
			linearLayoutsethard_solution.setVisibility(View.GONE);
			linearLayoutsettcpudpsend.setVisibility(View.GONE);
			setButton(tv_guid2);
			break;
		case 2:
			currIndex=2;
			m_linear1.setVisibility(View.GONE);
			m_linear2.setVisibility(View.GONE);
			m_linear3.setVisibility(View.GONE);
			m_linear4.setVisibility(View.GONE);
			m_linear5.setVisibility(View.GONE);

			m_linear6.setVisibility(View.VISIBLE);
			m_linear7.setVisibility(View.GONE);
			m_linear8.setVisibility(View.GONE);
			
			
			linearmaxrcvvideo.setVisibility(View.VISIBLE);
			m_linearshowvideo.setVisibility(View.VISIBLE);
			
			linearLayoutsettcpudp.setVisibility(View.VISIBLE);
			linearLayoutsethard_solution.setVisibility(View.VISIBLE);
			linearLayoutsettcpudpsend.setVisibility(View.VISIBLE); 
			setButton(tv_guid3);
			break;
		}
	}
	private Button tv_guid1;
	private Button tv_guid2;
	private Button tv_guid3;
	public LinearLayout linearLayoutsethard_solution = null;
	public TextView tv_setting_hard_solution = null;
	private void InitTextView()
	{ 
		
		 
	}
	/**
	 * Binds every label, row and button by id and registers this dialog as their click listener;
	 * each id that onClick checks must be registered here or its branch never runs.
	 */
	private void InitViewPager()
	{
		m_tvvideo_compact_array=(TextView)findViewById(R.id.imm_tv_video_compact);
		
		m_tvVideoFps=(TextView)findViewById(R.id.imm_tv_camara_fps);
		m_tvlistSize=(TextView) findViewById(R.id.imm_setting_camara_size);
		m_tvlistQuality=(TextView) findViewById(R.id.imm_setting_camara_quality);
		m_tvlistFlow=(TextView) findViewById(R.id.imm_setting_camara_flow);
		
		m_tvhardware_expedite_array =(TextView) findViewById(R.id.imm_setting_camara_hardware_expedite);
		m_tvcheckbox_AEC=(TextView) findViewById(R.id.imm_tv_checkbox_aec);
		m_tvaudioAlgorithm=(TextView) findViewById(R.id.imm_tv_audioalgorithm);
		
		m_tv_showvedioinfo=(TextView) findViewById(R.id.imm_tv_showvedioinfo);
		
		tv_tcpudp=(TextView) findViewById(R.id.imm_tv_tcpudp);
		tv_tcpudpsend=(TextView) findViewById(R.id.imm_tv_tcpudpsend);
		tv_maxrcvvideo=(TextView) findViewById(R.id.imm_tv_maxrcvvideo);
		tv_setting_hard_solution=(TextView) findViewById(R.id.imm_tv_setting_hard_solution);
		
		linearLayoutsethard_solution = (LinearLayout)findViewById(R.id.imm_linearLayoutsethard_solution);
		linearLayoutsethard_solution .setOnClickListener(this);
		
		linearLayoutsettcpudp=(LinearLayout) findViewById(R.id.imm_linearLayoutsettcpudp);
		linearLayoutsettcpudpsend=(LinearLayout) findViewById(R.id.imm_linearLayoutsettcpudpsend);
		
		m_linear1=(LinearLayout) findViewById(R.id.imm_linearLayoutset1);
		m_linear2=(LinearLayout) findViewById(R.id.imm_linearLayoutset2);
		m_linear3=(LinearLayout) findViewById(R.id.imm_linearLayoutset3);
		m_linear4=(LinearLayout) findViewById(R.id.imm_linearLayoutset4);
		m_linear5=(LinearLayout) findViewById(R.id.imm_linearLayoutset5);
		m_linear6=(LinearLayout) findViewById(R.id.imm_linearLayoutset6);
		m_linear7=(LinearLayout) findViewById(R.id.imm_linearLayoutset2_1);
		m_linear8=(LinearLayout) findViewById(R.id.imm_linearLayoutset2_2);
		
		linearmaxrcvvideo=(LinearLayout) findViewById(R.id.imm_linearmaxrcvvideo);
		
		tv_guid1 = (Button)findViewById(R.id.imm_tv_guid1);
		tv_guid2 = (Button)findViewById(R.id.imm_tv_guid2);
		tv_guid3 = (Button)findViewById(R.id.imm_tv_guid3);
		
		m_linearshowvideo =(LinearLayout) findViewById(R.id.imm_linearLayoutsetshowvideo);
		
		// The defaults button is kept in m_linear9; its id is the one onClick treats as the
		// reset-to-defaults action.
		m_linear9=(Button) findViewById(R.id.imm_linearLayoutset2_3);
		
		m_linear1.setOnClickListener(this);
		tv_guid1.setOnClickListener(this);
		tv_guid2.setOnClickListener(this);
		tv_guid3.setOnClickListener(this);
		m_linear2.setOnClickListener(this);
		m_linear3.setOnClickListener(this);
		m_linear4.setOnClickListener(this);
		m_linear5.setOnClickListener(this);
		m_linear6.setOnClickListener(this);
		m_linear7.setOnClickListener(this);
		m_linear8.setOnClickListener(this);
		
		linearmaxrcvvideo.setOnClickListener(this);
		linearLayoutsettcpudpsend.setOnClickListener(this);
		linearLayoutsettcpudp.setOnClickListener(this);
		m_linearshowvideo.setOnClickListener(this);
		
		m_linear9.setOnClickListener(this);
		
		m_setOK=(Button) findViewById(R.id.imm_set_layout1_ok);
		m_setCancel=(Button) findViewById(R.id.imm_set_layout1_cancel);
		
		m_setOK.setOnClickListener(this);
		m_setCancel.setOnClickListener(this);
		 
	}
	/**
	 * Moves the highlight to v: the previously highlighted view gets its normal drawable back
	 * unless it is the same view, then v gets the highlight color and becomes currentButton.
	 */
	private void setButton(View v) 
	{
        if (this.currentButton != null)
        {
			if(this.currentButton.getId() != v.getId())
				this.currentButton.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.imm_set_btnitem1));
        } 
        v.setBackgroundColor(m_context.getResources().getColor(R.color.imm_xiala_color));
        this.currentButton = v;
    }
	
	
	
	/**
	 * Writes the whole edited entity through ConfigService using the activity as context; it is
	 * called only from the OK branch.
	 */
	private void saveConfig() 
	{ 
		ConfigService.SaveConfig(m_context, configEntity);
	}
}
