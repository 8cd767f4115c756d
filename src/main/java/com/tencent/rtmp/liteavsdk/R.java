package com.tencent.rtmp.liteavsdk;

public final class R
{
	private R()
	{
	}
	
	public static final class string
	{
		private string()
		{
		}

		public static final int app_name = 2131689800;

		public static final int exit          = 2131690386;
		public static final int VideoView_ar_16_9_fit_parent          = 2131689503;
		public static final int VideoView_ar_4_3_fit_parent          = 2131689504;
		public static final int VideoView_ar_aspect_fill_parent          = 2131689505;
		public static final int VideoView_ar_aspect_fit_parent          = 2131689506;
		public static final int VideoView_ar_aspect_wrap_content          = 2131689507;
		public static final int VideoView_ar_match_parent          = 2131689508;
		public static final int VideoView_error_button          = 2131689509;
		public static final int VideoView_error_text_invalid_progressive_playback          = 2131689510;
		public static final int VideoView_error_text_unknown          = 2131689511;
		public static final int VideoView_player_AndroidMediaPlayer          = 2131689512;
		public static final int VideoView_player_IjkExoMediaPlayer          = 2131689513;
		public static final int VideoView_player_IjkMediaPlayer          = 2131689514;
		public static final int VideoView_player_none          = 2131689515;
		public static final int VideoView_render_none          = 2131689516;
		public static final int VideoView_render_surface_view          = 2131689517;
		public static final int VideoView_render_texture_view          = 2131689518;
		public static final int a_cache          = 2131689519;
		public static final int bit_rate          = 2131689883;
		public static final int close          = 2131689934;
		public static final int fps          = 2131690440;
		public static final int ijkplayer_dummy          = 2131690523;
		public static final int load_cost          = 2131690553;
		public static final int media_information          = 2131690638;
		public static final int mi__selected_audio_track          = 2131690669;
		public static final int mi__selected_subtitle_track          = 2131690670;
		public static final int mi__selected_video_track          = 2131690671;
		public static final int mi_bit_rate          = 2131690672;
		public static final int mi_channels          = 2131690673;
		public static final int mi_codec          = 2131690674;
		public static final int mi_frame_rate          = 2131690675;
		public static final int mi_language          = 2131690676;
		public static final int mi_length          = 2131690677;
		public static final int mi_media          = 2131690678;
		public static final int mi_pixel_format          = 2131690679;
		public static final int mi_player          = 2131690680;
		public static final int mi_profile_level          = 2131690681;
		public static final int mi_resolution          = 2131690682;
		public static final int mi_sample_rate          = 2131690683;
		public static final int mi_stream_fmt1          = 2131690684;
		public static final int mi_type          = 2131690685;
		public static final int recent          = 2131690896;
		public static final int sample          = 2131690928;
		public static final int seek_cost          = 2131690950;
		public static final int settings          = 2131690957;
		public static final int show_info          = 2131690965;
		public static final int tcp_speed          = 2131691186;
		public static final int toggle_player          = 2131691224;
		public static final int toggle_ratio          = 2131691225;
		public static final int toggle_render          = 2131691226;
		public static final int tracks          = 2131691229;
		public static final int TrackType_audio = 2131689497;
		public static final int TrackType_metadata = 2131689498;
		public static final int TrackType_subtitle = 2131689499;
		public static final int TrackType_timedtext = 2131689500;
		public static final int TrackType_unknown = 2131689501;
		public static final int TrackType_video = 2131689502;
		public static final int v_cache = 2131691277;
		public static final int vdec = 2131691279;
		public static final int N_A = 2131689472;
		public static final int seek_load_cost = 2131690951;
	}

	public static final class id
	{
		private id()
		{
		}

		public static final int none = 2131297447;
		public static final int fill = 2131296917;
	}

}
