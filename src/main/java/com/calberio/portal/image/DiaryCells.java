/*
 * Builds the views for diary grid cells from JSON entries, and holds the color and drawable tables
 * they use. createCell reads "cell_type" and sends each entry to one build method. Each build
 * method inflates its own layout when the passed layout is null, or else refills the given view,
 * then fills text, images, visibility and backgrounds. The cell scale and the week, month and mood
 * name arrays are kept in static fields and loaded on first use, so every cell built afterwards
 * shares them.
 */
package com.calberio.portal.image;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.utils.widget.DrawableUtils;
import com.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryCells {
	
	/**
	 * -1 means "not yet computed"; getCellScale replaces it on its first call and keeps that value
	 * for the rest of the process.
	 */
	private static float cellScale = -1;
	/**
	 * Filled once by loadStringArrays. buildDateCell and buildMoodCell index into these arrays, so
	 * they call loadStringArrays before reading them.
	 */
	private static String[] weekNames;
	private static String[] monthNames;
	private static String[] moodNames;
	/**
	 * NONE is -1, which is the same int as opaque white (0xFFFFFFFF), so WHITE also equals NONE. A
	 * caller cannot tell a missing color from white by value alone.
	 */
	public static final int NONE = -1;
	public static final int NONE_ALT = -1;
	public static final int WHITE = Color.parseColor("#FFFFFF");
	
	public static final int YELLOW_LIGHT = Color.parseColor("#FFEBA0");
	public static final int PINK_LIGHT = Color.parseColor("#EFC4CE");
	public static final int TEAL = Color.parseColor("#08B7BE");
	public static final int GOLD = Color.parseColor("#FBD100");
	public static final int CYAN = Color.parseColor("#08B8BF");
	public static final int PINK = Color.parseColor("#EF6A9A");
	
	public static final int WHITE_TRANSLUCENT = Color.argb(230, 252, 252, 252);

	public static final int PINK_PALE = Color.parseColor("#FFE9F1");
	public static final int GOLD_BRIGHT = Color.parseColor("#FBD100");
	public static final int CYAN_ALT = Color.parseColor("#08B8BF");
	public static final int MINT_PALE = Color.parseColor("#E5F7F8");
	public static final int GREY_SHADE = Color.parseColor("#55AAAAAA");
	public static final int AQUA = Color.parseColor("#29C2C8");
	
	public static final int PINK_ALT = Color.parseColor("#EF6A9A");
	/**
	 * The four entries equal getCellColors(11) to getCellColors(14) at index 2, in the same order.
	 */
	public static final int[] ACCENT_COLORS = new int[]{ Color.parseColor("#08B7BF"), PINK_ALT, 0xFFA14E9A, 0xFF4A90E2 };
	/**
	 * Four drawables, the same count as ACCENT_COLORS.
	 */
	public static final int[] CLOCK_ICONS = new int[]{R.drawable.icon_clock_g, R.drawable.icon_clock_r,
	                                                  R.drawable.icon_clock_p, R.drawable.icon_clock_b};
	
	/**
	 * Nine entries, one for each category letter A to I, in the order of the lookup string in
	 * getCategoryColor.
	 */
	public static final int[] CATEGORY_COLORS = new int[] { Color.parseColor("#42C6A9"),
		Color.parseColor("#C779C0"), Color.parseColor("#9FC655"), Color.parseColor("#3AC4CA"), Color.parseColor("#F9AEBE"), 
		Color.parseColor("#67A7F1"), Color.parseColor("#E79C47"), Color.parseColor("#c2bac6"),
		Color.parseColor("#e0dfb4") };
	/**
	 * Seven entries covering letters A to G only, read by getCategoryColor when the level is 14 or
	 * higher.
	 */
	public static final int[] CATEGORY_COLORS_LATE = new int[] {  PINK_ALT, PINK_ALT,
		Color.parseColor("#9FC655"), Color.parseColor("#33CCCC"), PINK_LIGHT, PINK_LIGHT, Color.parseColor("#E79C47") };
	
	public static final int[] CATEGORY_BACKGROUNDS = new int[] { R.drawable.diary_bg_cat_a_base,
			R.drawable.diary_bg_cat_b_base, R.drawable.diary_bg_cat_c_base, R.drawable.diary_bg_cat_d_base,
			R.drawable.diary_bg_cat_e_base, R.drawable.diary_bg_cat_f_base, R.drawable.diary_bg_cat_g_base,
			R.drawable.diary_bg_cat_h_base, R.drawable.diary_bg_cat_i_base };
	
	/**
	 * Returns a new four-element array each call. Types 11 to 14 get four fixed colors. Any other
	 * type gets four NONE values, so callers should check for -1 before using the result.
	 */
	public static int[] getCellColors(int cellType) {

		int[] results = new int[4];
		switch (cellType) {
		case 11:
			results[0] = Color.parseColor("#EAF8FB");
			results[1] = Color.parseColor("#D9F5F9");
			results[2] = Color.parseColor("#08B7BF");
			results[3] = Color.parseColor("#08B8BF");
			break;
		case 12:
			results[0] = Color.parseColor("#FFEDF3");
			results[1] = Color.parseColor("#FFDDE9");
			results[2] = Color.parseColor("#EF6A9A");
			results[3] = Color.parseColor("#F0719F");
			break;
		case 13:
			results[0] = Color.parseColor("#FBF1FF");
			results[1] = Color.parseColor("#F5E2FB");
			results[2] = Color.parseColor("#A14E9A");
			results[3] = Color.parseColor("#A24E9A");
			break;
		case 14:
			results[0] = Color.parseColor("#F1F7FF");
			results[1] = Color.parseColor("#E3F0FF");
			results[2] = Color.parseColor("#4A90E2");
			results[3] = Color.parseColor("#67A2E7");
			break;

		default:
			results[0] = NONE;
			results[1] = NONE;
			results[2] = NONE;
			results[3] = NONE;
		}
		return results;
	}
	
	/**
	 * Always inflates a fresh cell; unlike the build methods, it takes no view to reuse.
	 */
	public static View createWhiteCell(Context context) {
		ViewGroup cell = (ViewGroup) ViewGroup.inflate(context, R.layout.cell_diary_white, null);
		return cell;
	}
	
	/**
	 * Each array is loaded only while its field is still null, so repeated calls cost nothing
	 * after the first. The arrays come from the first context passed in.
	 */
	public static void loadStringArrays(Context context) {
		if (weekNames == null) {
			weekNames = context.getResources().getStringArray(R.array.weeks2);
		}
		if (monthNames == null) {
			monthNames = context.getResources().getStringArray(R.array.months);
		}
		if (moodNames == null) {
			moodNames = context.getResources().getStringArray(R.array.mood_names);
		}
	}
	
	/**
	 * Divides the screen width left after two list margins and two item margins into three
	 * squares, then scales against a 220-pixel base. Example: width 1080, list margin 30 and item
	 * margin 15 give (1080 - 60 - 30) / 3 = 330, so the scale is 1.5. Later calls return the
	 * cached value even if the display width changes.
	 */
	public static float getCellScale(Context context) {
		if (cellScale == -1) {
			int cellSquare = (context.getResources().getDisplayMetrics().widthPixels
					- ((int) context.getResources().getDimension(R.dimen.grow_list_margin)) * 2
					- ((int) context.getResources().getDimension(R.dimen.grow_item_margin)) * 2) / 3;
			cellScale = (float) cellSquare / 220f;
		} 
		return cellScale;
	}
	
	/**
	 * Without a "moodid", the cell shows the add-mood prompt. With one, the cell shows that mood's
	 * icon, name and background.
	 */
	public static View buildMoodCell(Context context, JSONObject jsObj, View layout) {
		getCellScale(context);
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_mood, null);
		} else {
			cell = layout;
		}
		
		ImageView imageImage = (ImageView) cell.findViewById(R.id.image);
		TextView textText = (TextView) cell.findViewById(R.id.text);
		
		String moodId = jsObj.optString("moodid");
		// The prompt text is shown only when the entry's "date" matches today's date in yyyy-MM-dd
		// form. For any other day it stays INVISIBLE, so it keeps its space in the layout.
		if (TextUtils.isEmpty(moodId)) {
			cell.setBackgroundResource(R.drawable.bg_diary_line);
			imageImage.setImageResource(R.drawable.add_new_mood);
			textText.setText(context.getString(R.string.today_mood));
			textText.setTextColor(Color.parseColor("#626262"));
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (today.equalsIgnoreCase(jsObj.optString("date"))) {
				textText.setVisibility(View.VISIBLE);
			} else {
				textText.setVisibility(View.INVISIBLE);
			}
			
		} else {
			// The level is the number after the first character, such as 3 in "p3". If parsing
			// fails, the level stays 0.
			int moodLevel = 0;
			try {
				moodLevel = Integer.parseInt(moodId.substring(1));
			} catch (Exception e) {}
			
			loadStringArrays(context);
			
			textText.setVisibility(View.VISIBLE);
			textText.setTextColor(Color.BLACK);
			
			if (moodId.startsWith("p")) {
				imageImage.setImageResource(getMoodDrawable(moodId));
				cell.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, CYAN));
				if (moodLevel >= 0) {
					// Positive moods read from the upper half of moodNames. With ten names, "p3"
					// picks index 10 / 2 - 1 + 3 = 7.
					textText.setText(moodNames[moodNames.length / 2 - 1 + moodLevel]);
				}
				 
			} else if (moodId.startsWith("n")) {
				cell.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, PINK));
				imageImage.setImageResource(getMoodDrawable(moodId));
				if (moodLevel >= 0) {
					// Negative moods read from the start of moodNames, so "n2" picks index 1.
					textText.setText(moodNames[moodLevel - 1]);
				}
				
			}
		}
		return cell;
	}
	
	/**
	 * Fills the icon, the "temperature" text and the "des" text, then gives the inner bg view a
	 * white rounded selector instead of the cell itself.
	 */
	public static View buildWeatherCell(Context context, JSONObject jsObj, View layout) {
		getCellScale(context);
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_weather, null);
		} else {
			cell = layout;
		}
		
		ImageView imageImage = (ImageView) cell.findViewById(R.id.image);
		TextView textTemperature = (TextView) cell.findViewById(R.id.text_temperature);
		TextView textWeather = (TextView) cell.findViewById(R.id.text_weather);
		ImageLoaderUtils.displayImageByType(jsObj.optString("icon"), imageImage, ImageLoaderUtils.TYPE_NOBG);
		
		textTemperature.setText(jsObj.optString("temperature"));
		textWeather.setText(jsObj.optString("des"));
		View view = cell.findViewById(R.id.bg);
		view.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.WHITE));
		
		return cell;
	}
	
	/**
	 * The entry's "mtitle" goes into the single-line view with id stitle. Its "stitle" goes into
	 * the text view, which is capped at three lines.
	 */
	public static View buildHomeworkCell(Context context, JSONObject jsObj, View layout) {
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_homework_num, null);
		} else {
			cell = layout;
		}
		TextView textText = (TextView) cell.findViewById(R.id.text);
		TextView stitle = (TextView) cell.findViewById(R.id.stitle);
		stitle.setText(jsObj.optString("mtitle"));
		stitle.setSingleLine(true);
		textText.setMaxLines(3);
		textText.setText(jsObj.optString("stitle"));
		return cell;
	}
	
	/**
	 * Shows cell_data.img through displayAvatar, passing 5 dp converted to pixels. If cell_data is
	 * absent, a reused view keeps its previous image.
	 */
	public static View buildActivityImageCell(Context context, JSONObject jsObj, View layout) {
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_activity_image, null);
		} else {
			cell = layout;
		}
		ImageView activityImage = (ImageView) cell.findViewById(R.id.activity_image);
		JSONObject array = jsObj.optJSONObject("cell_data");
		if (array != null) {
			String imageImage= array.optString("img");
			ImageLoaderUtils.displayAvatar(imageImage, activityImage, CommonUtils.dpToPx(context, 5.0F));
		}
		
		
		return cell;
	}
	
	/**
	 * Returns 0 when the id is null, shorter than two characters, does not start with "p" or "n",
	 * or has a level outside 1 to 5. Callers passing the result to setImageResource should expect
	 * 0 in those cases.
	 */
	public static int getMoodDrawable(String moodid) {
		int moodIconRes = 0;
		if (moodid == null || moodid.length() < 2) {
		} else {
			int moodLevel = 0;
			try {
				// A non-numeric suffix such as "px" leaves the level at 0, which no case matches,
				// so the result is 0.
				moodLevel = Integer.parseInt(moodid.substring(1));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (moodid.startsWith("p")) {
				switch (moodLevel) {
				case 1:
					moodIconRes = R.drawable.mood_p1;
					break;
				case 2:
					moodIconRes = R.drawable.mood_p2;
					break;
				case 3:
					moodIconRes = R.drawable.mood_p3;
					break;
				case 4:
					moodIconRes = R.drawable.mood_p4;
					break;
				case 5:
					moodIconRes = R.drawable.mood_p5;
					break;

				default:
					break;
				}
			} else if (moodid.startsWith("n")) {
				switch (moodLevel) {
				case 1:
					moodIconRes = R.drawable.mood_n1;
					break;
				case 2:
					moodIconRes = R.drawable.mood_n2;
					break;
				case 3:
					moodIconRes = R.drawable.mood_n3;
					break;
				case 4:
					moodIconRes = R.drawable.mood_n4;
					break;
				case 5:
					moodIconRes = R.drawable.mood_n5;
					break;

				default:
					break;
				}
			}
		}
		
		return moodIconRes;
	}
	
	/**
	 * Fills a memo cell and decides whether the "more" arrow shows.
	 */
	public static View buildMemoCell(Context context, JSONObject jsObj , View layout) {
	getCellScale(context);
	View cell;
	if (layout == null) {
		cell = ViewGroup.inflate(context, R.layout.cell_diary_memo, null);
	} else {
		cell = layout;
	}
	
	TextView textText = (TextView) cell.findViewById(R.id.text);
	// Web addresses in the memo text become tappable links in the app's link color.
	textText.setAutoLinkMask(Linkify.WEB_URLS);
	textText.setLinkTextColor(context.getResources().getColor(R.color.calberio_color));
	TextView stitleText = (TextView) cell.findViewById(R.id.stitle);
	stitleText.setText(jsObj.optString("stitle"));
	textText.setMaxLines(3);
	String memoMsg = jsObj.optString("mtitle");
	textText.setText(memoMsg);
	View arrow = cell.findViewById(R.id.image_arrow);
	// getLineCount returns 0 until the TextView has been laid out. In that case the arrow decision
	// waits for ArrowVisibilityListener after layout. Otherwise the arrow shows when the text
	// fills three or more lines.
	if (textText.getLineCount() == 0) {
		OnLayoutChangeListener onLayoutChangeListener = new ArrowVisibilityListener(textText, arrow);
		textText.addOnLayoutChangeListener(onLayoutChangeListener);
	} else if (textText.getLineCount() >= 3) {
		arrow.setVisibility(View.VISIBLE);
	} else {
		arrow.setVisibility(View.GONE);
	}
	
	cell.findViewById(R.id.bg).setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#BFE5F5")));
	return cell;
	}
	
	/**
	 * Fills an activity cell: title texts, prize image and a status badge taken from cell_data.
	 */
	public static View buildActivityCell(Context context, JSONObject jsObj, View layout) {
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_activity, null);
		} else {
			cell = layout;
		}
		TextView textText = (TextView) cell.findViewById(R.id.text);
		TextView stitle = (TextView) cell.findViewById(R.id.stitle);
		stitle.setText(jsObj.optString("mtitle"));
		textText.setMaxLines(3);
		textText.setText(jsObj.optString("stitle"));
		JSONObject cellData = jsObj.optJSONObject("cell_data");
		if (cellData != null) {
			ImageLoaderUtils.displayImage(cellData.optString("prize_url"), (ImageView) cell.findViewById(R.id.image_prize));
			int status = cellData.optInt("status");
			TextView tvStatus = (TextView) cell.findViewById(R.id.tv_status);
			// Made visible first so that a reused view hidden by an earlier status can show again.
			// Status 0 and unknown values hide it again below.
			tvStatus.setVisibility(View.VISIBLE);
			switch (status) {
			// Status 1, 2 and 3 each set their own label string and badge color. Any other value,
			// 0 included, hides the badge.
			case 0:
				tvStatus.setVisibility(View.GONE);
				break;
			case 1:
				tvStatus.setText(context.getString(R.string.record_sign2));
				tvStatus.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#3878DE")));
				break;
			case 2:
				tvStatus.setText(context.getString(R.string.diary_sign2));
				tvStatus.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#E88A2D")));
				break;
			case 3:
				tvStatus.setText(context.getString(R.string.record_sign3));
				tvStatus.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#E84F88")));
				break;

			default:
				tvStatus.setVisibility(View.GONE);
				break;
			}
		}
		
		// The rounded background is turned on only for MainActivity. In any other context it keeps
		// whatever visibility the layout or reused view already has.
		if (context instanceof MainActivity) {
			View bgView = cell.findViewById(R.id.round_bg);
			bgView.setVisibility(View.VISIBLE);
		}
		return cell;
	}
	
	public static int getCategoryBackground(String text) {
		int bgColor = R.drawable.diary_bg_cat_g_base;
		String lookup = "ABCDEFGHI";
		for (int i = 0; i < 9; i++) {
			String ch = String.valueOf(lookup.charAt(i));
			if (text.startsWith(ch)) {
				bgColor = CATEGORY_BACKGROUNDS[i];
			}
		}
		return bgColor;
	}
	
	/**
	 * Picks a category color by first letter, with a separate table for levels 14 and up. Example:
	 * "B" at level 10 gives CATEGORY_COLORS[1], and at level 15 it gives CATEGORY_COLORS_LATE[1],
	 * which is PINK_ALT.
	 */
	public static int getCategoryColor(String text, int level) {
		int color = -1;
		String lookup = "ABCDEFGHI";
		for (int i = 0; i < 9; i++) {
			String ch = String.valueOf(lookup.charAt(i));
			if (text.startsWith(ch)) {
				// Levels below 14 use the nine-entry CATEGORY_COLORS. From 14 upward the lookup
				// uses CATEGORY_COLORS_LATE, which has only seven entries, so H and I keep their
				// CATEGORY_COLORS entry.
				if (level < 14 || i >= CATEGORY_COLORS_LATE.length) {
					color = CATEGORY_COLORS[i];
				} else {
					color = CATEGORY_COLORS_LATE[i];
				}
			}
		}
		// No letter matched, so the color falls back to the G entry (index 6) of whichever table
		// the level selects.
		if (color == -1) {
			if (level < 14) {
				color = CATEGORY_COLORS[lookup.indexOf("G")];
			} else {
				color = CATEGORY_COLORS_LATE[lookup.indexOf("G")];
			}
		}
		return color;
	}
	
	/**
	 * Expects cell_data to be present, since it is read three times without a check. createCell
	 * calls this only after checking that it exists.
	 */
	public static View buildNormalCell(Context context, String cateImg, JSONObject jsObj, View layout) {
		getCellScale(context);
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_normal, null);
		} else {
			cell = layout;
		}

		ImageView imageImage = (ImageView) cell.findViewById(R.id.image);
		TextView textTitle = (TextView) cell.findViewById(R.id.text_title);
		TextView textTime = (TextView) cell.findViewById(R.id.text_time);

		ImageLoaderUtils.displayImageByType(cateImg, imageImage, ImageLoaderUtils.TYPE_NOBG);

		textTitle.setText(jsObj.optString("mtitle"));
		// Line breaks are removed so the time text reads as one line.
		textTime.setText(jsObj.optString("stitle").replaceAll("\n", ""));
		System.out.println("jsObj===" + jsObj);
		// The confirm badge shows only when confirm is exactly 1. A missing confirm value reads as
		// 0 and hides it.
		if (jsObj.optJSONObject("cell_data").optInt("confirm") == 1) {
			cell.findViewById(R.id.confirm).setVisibility(View.VISIBLE);
		} else {
			cell.findViewById(R.id.confirm).setVisibility(View.GONE);
		}
		// The comment count block shows only for a positive count. The count is written as the raw
		// string from cell_data.
		if (jsObj.optJSONObject("cell_data").optInt("comment_num") > 0) {
			cell.findViewById(R.id.layout_comment).setVisibility(View.VISIBLE);
			((TextView) cell.findViewById(R.id.text_comment))
					.setText(jsObj.optJSONObject("cell_data").optString("comment_num"));
		} else {
			textTime.setSingleLine(true);
			cell.findViewById(R.id.layout_comment).setVisibility(View.GONE);
		}

		return cell;
	}
	
	/**
	 * Like buildNormalCell, but for entries with photos. It also shows the number of photos and
	 * the first photo, and always turns on the rounded background.
	 */
	public static View buildNormalLongCell(Context context, String cateImg, JSONObject jsObj, JSONArray jsArr, View layout) {
		getCellScale(context);
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_normal_long, null);
		} else {
			cell = layout;
		}
		
		ImageView imageImage = (ImageView) cell.findViewById(R.id.image);
		TextView textTitle = (TextView) cell.findViewById(R.id.text_title);
		TextView textTime = (TextView) cell.findViewById(R.id.text_time);
		TextView textCount = (TextView) cell.findViewById(R.id.text_count);
		ImageView imagePhoto = (ImageView) cell.findViewById(R.id.image_photo);
		
		ImageLoaderUtils.displayImageByType(cateImg, imageImage, ImageLoaderUtils.TYPE_NOBG);
		
		textTitle.setText(jsObj.optString("mtitle"));
		textTime.setText(jsObj.optString("stitle"));
		
		// jsArr is the "imgs" array. createCell calls this only when that array has at least one
		// element, so index 0 holds a photo address.
		textCount.setText("" + jsArr.length());
		ImageLoaderUtils.displayImage(jsArr.optString(0), imagePhoto);
		if (jsObj.optJSONObject("cell_data").optInt("confirm") == 1) {
			cell.findViewById(R.id.confirm).setVisibility(View.VISIBLE);
		} else {
			cell.findViewById(R.id.confirm).setVisibility(View.GONE);
		}
		if (jsObj.optJSONObject("cell_data").optInt("comment_num") > 0) {
			cell.findViewById(R.id.layout_comment).setVisibility(View.VISIBLE);
			((TextView) cell.findViewById(R.id.text_comment))
					.setText(jsObj.optJSONObject("cell_data").optString("comment_num"));
		} else {
			cell.findViewById(R.id.layout_comment).setVisibility(View.GONE);
		}
		View bgView = cell.findViewById(R.id.round_bg);
		bgView.setVisibility(View.VISIBLE);
		return cell;
	}
	

	
	/**
	 * Sets only the icon, score and category text. The caller sets the background color, as
	 * createCell does for types 8 to 10.
	 */
	public static View buildScoreCell(Context context, int drawable, String score, String category, View layout) {
		getCellScale(context);
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_score, null);
		} else {
			cell = layout;
		}
		
		ImageView imageIcon = (ImageView) cell.findViewById(R.id.image);
		TextView textScore = (TextView) cell.findViewById(R.id.text_score);
		TextView textCategory = (TextView) cell.findViewById(R.id.text_title);
		
		imageIcon.setImageResource(drawable);
		textScore.setText(score);
		textCategory.setText(category);
		
		
		return cell;
	}
	
	public static View buildAddNewCell(Context context, int image, String text, View layout) {
		getCellScale(context);
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_addnew, null);
		} else {
			cell = layout;
		}
		
		ImageView imageImage = (ImageView) cell.findViewById(R.id.image);
		TextView textText = (TextView) cell.findViewById(R.id.text);
		
		imageImage.setImageResource(image);
		
		if (image == R.drawable.diarytype_diary) {
			CommonUtils.dpToPx(context, 7.0F);
		}
		
		textText.setText(text);
		// Two minimum lines keep short labels the same height as two-line ones.
		textText.setMinLines(2);
		return cell;
	}
	
	public static View buildNoneCell(Context context) {
		getCellScale(context);
		ViewGroup cell = (ViewGroup) ViewGroup.inflate(context, R.layout.cell_diary_none, null);
		
		return cell;
	}
	
	/**
	 * Fills month name, day number and weekday from a "yyyy-MM-dd" string. Anything after the
	 * first space, such as a time, is dropped.
	 */
	public static View buildDateCell(Context context, String date, View layout) {
		date = date.split(" ")[0];
		
		loadStringArrays(context);
		
		String[] dateSegs = date.split("-");
		// A month segment of "05" parses to 5 and picks monthNames[4]. The day text is shown as
		// given, leading zero included.
		String monthText = monthNames[Integer.parseInt(dateSegs[1]) - 1];
		String dayText = dateSegs[2];
		// Year, month and day are parsed to ints, and the weekday index from
		// CommonUtils.getWeekdayOf selects the name in weekNames.
		String weekText = weekNames[CommonUtils.getWeekdayOf(Integer.parseInt(dateSegs[0]),Integer.parseInt(dateSegs[1]),Integer.parseInt(dateSegs[2]))];
		
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_date, null);
		} else {
			cell = layout;
		}
		
		TextView month = (TextView) cell.findViewById(R.id.text_month);
		TextView day = (TextView) cell.findViewById(R.id.text_day);
		TextView week = (TextView) cell.findViewById(R.id.text_week);
		
		month.setText(monthText);
		day.setText(dayText);
		week.setText(weekText);

		View view = cell.findViewById(R.id.bg);
		view.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#4a90e2")));
		return cell;
	}
	
	/**
	 * Same flow as buildActivityCell, except that the prize image is loaded with TYPE_NOBG.
	 */
	public static View buildAchievementCell(Context context, JSONObject jsObj, View layout) {
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_achievement, null);
		} else {
			cell = layout;
		}
		TextView textText = (TextView) cell.findViewById(R.id.text);
		TextView stitle = (TextView) cell.findViewById(R.id.stitle);
		stitle.setText(jsObj.optString("mtitle"));
		textText.setMaxLines(3);
		textText.setText(jsObj.optString("stitle"));
		JSONObject cellData = jsObj.optJSONObject("cell_data");
		if (cellData != null) {
			ImageLoaderUtils.displayImageByType(cellData.optString("prize_url"), (ImageView) cell.findViewById(R.id.image_prize),ImageLoaderUtils.TYPE_NOBG);
			int status = cellData.optInt("status");
			TextView tvStatus = (TextView) cell.findViewById(R.id.tv_status);
			tvStatus.setVisibility(View.VISIBLE);
			switch (status) {
			case 0:
				tvStatus.setVisibility(View.GONE);
				break;
			case 1:
				tvStatus.setText(context.getString(R.string.record_sign2));
				tvStatus.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#3878DE")));
				break;
			case 2:
				tvStatus.setText(context.getString(R.string.diary_sign2));
				tvStatus.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#E88A2D")));
				break;
			case 3:
				tvStatus.setText(context.getString(R.string.record_sign3));
				tvStatus.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#E84F88")));
				break;

			default:
				tvStatus.setVisibility(View.GONE);
				break;
			}
		}
		
		if (context instanceof MainActivity) {
			View bgView = cell.findViewById(R.id.round_bg);
			bgView.setVisibility(View.VISIBLE);
		}
		return cell;
	}
	
	/**
	 * Fills a teacher comment cell: comment text, teacher avatar and name, formatted comment date
	 * and a star rating taken from "stitle".
	 */
	public static View buildTeacherCommentCell(Context context, JSONObject jsObj, View layout, boolean hasMore) {
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_teacher_comment, null);
		} else {
			cell = layout;
		}
		cell.findViewById(R.id.comment_main_layout).setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#FFF7B7")));
		TextView tvComment = (TextView) cell.findViewById(R.id.tv_comment);
		tvComment.setText(jsObj.optString("mtitle"));
		// The down arrow starts hidden. CommentLayoutListener gets hasMore, the comment view and
		// the cell, and runs after the comment text is laid out.
		cell.findViewById(R.id.icon_arrow_down).setVisibility(View.INVISIBLE);
		OnLayoutChangeListener listener = new CommentLayoutListener(hasMore, tvComment, cell);
		tvComment.addOnLayoutChangeListener(listener);
		String comment = jsObj.optString("mtitle");
		// An empty "mtitle" hides both the comment text and the line above it. A non-empty one
		// shows both again, which matters when a view is reused.
		if (comment.equalsIgnoreCase("")) {
			tvComment.setVisibility(View.GONE);
			cell.findViewById(R.id.top_line).setVisibility(View.GONE);
		} else {
			tvComment.setVisibility(View.VISIBLE);
			cell.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
		}
		JSONObject cellData = jsObj.optJSONObject("cell_data");
		ImageView image_avatar = (ImageView) cell.findViewById(R.id.image_avatar2);
		if (cellData != null) {
			ImageLoaderUtils.displayImageByType(cellData.optString("headimg"), image_avatar, ImageLoaderUtils.TYPE_TEACHER);
			((TextView) cell.findViewById(R.id.tv_name)).setText(cellData.optString("username"));
			String dateDisplay = "";
			try {
				String dateString = cellData.optString("comment_time");
				// Takes characters 0-4, 5-7 and 8-10 of comment_time as year, month and day. A
				// string shorter than ten characters throws; the exception is caught, and the date
				// text is left empty.
				dateDisplay = String.format(context.getString(R.string.format_y_m_d), dateString.substring(0, 4), dateString.substring(5, 7), dateString.substring(8, 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			((TextView) cell.findViewById(R.id.tv_date)).setText(dateDisplay);
			int starNumber = 0;
			try {
				// The star count comes from "stitle". A non-numeric value leaves 0, so every star
				// is drawn off.
				starNumber = Integer.parseInt(jsObj.optString("stitle"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			LinearLayout view_star = (LinearLayout) cell.findViewById(R.id.view_star);
			// Stars with an index below the count are drawn on and the rest off. Example: with
			// five star views and a count of 3, indexes 0 to 2 are on and 3 to 4 are off.
			for (int i = 0; i < view_star.getChildCount(); i++) {
				View star = view_star.getChildAt(i);
				if (i < starNumber) {
					star.setBackgroundResource(R.drawable.form_quest_star_on);
				} else {
					star.setBackgroundResource(R.drawable.form_quest_star_off);
				}
			}
		}
		
		return cell;
	}
	
	public static View buildMapCell(Context context, String url, String address, View layout) {
		getCellScale(context);
		View cell;
		if (layout == null) {
			cell = ViewGroup.inflate(context, R.layout.cell_diary_map, null);
		} else {
			cell = layout;
		}
		
		TextView textText = (TextView) cell.findViewById(R.id.text);
		textText.setText(address);
		ImageLoaderUtils.displayImageByType(url, (ImageView) cell.findViewById(R.id.image), ImageLoaderUtils.TYPE_NOBG);
		
		return cell;
	}
	
	/**
	 * Returns the view for one diary entry, or null when the entry has no matching cell.
	 */
	public static View createCell(Context context, JSONObject jsObj) {
		// Entries without "cell_type" become a mood cell when they have "moodid", otherwise a date
		// cell. With neither field, the method returns null.
		if (!jsObj.has("cell_type")) {
			View dateCell = null;
			if (jsObj.has("diary_date")) {
				dateCell = buildDateCell(context, jsObj.optString("diary_date"), null);
			}
			// A mood entry takes precedence over the date cell
			if (jsObj.has("moodid")) {
				return buildMoodCell(context, jsObj, null);
			}
			return dateCell;
		}
		
		int type = jsObj.optInt("cell_type");
		View cell = null;
		
		switch (type) {
		case 0:
		case 12:
			// Without cell_data there is nothing to fill, so a plain white View stands in for the
			// cell.
			JSONObject cellData = jsObj.optJSONObject("cell_data");
			if (cellData == null) {
				cell = new View(context);
				cell.setBackgroundColor(Color.WHITE);
				return cell;
			}
			View bg;
			// A non-empty "imgs" array selects the long layout with photos; otherwise the plain
			// normal layout is used. Both layouts provide a bg view for the background set below.
			if (cellData.has("imgs") && cellData.optJSONArray("imgs").length() > 0) {
				JSONArray jsArr = cellData.optJSONArray("imgs");
				cell = buildNormalLongCell(context, cellData.optString("icon"), jsObj, jsArr, null);
				bg = cell.findViewById(R.id.bg);
			} else {
				cell = buildNormalCell(context, cellData.optString("icon"), jsObj, null);
				bg = cell.findViewById(R.id.bg);
			}
			
			if (type == 12) {
				bg.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, GOLD));
			} else {
				String category = cellData.optString("cate_code");
				// Only categories starting with A or B are colored by "time_length": 5 gives
				// PINK_LIGHT, 4 gives YELLOW_LIGHT, and anything else gives WHITE.
				if  (category.startsWith("A") || category.startsWith("B")) {
					int level = jsObj.optInt("time_length");
					switch (level) {
					case 5:
						bg.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, PINK_LIGHT));
						break;
					case 4:
						bg.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, YELLOW_LIGHT));
						break;

					default:
						bg.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, WHITE));
						break;
					}
				} else {
					bg.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, WHITE));
				}
			}
			break;
		// Types 8, 9 and 10 are score cells that differ only in icon and background. Type 8 is
		// TEAL, and 9 and 10 are GOLD.
		case 8:
			cell = buildScoreCell(context, R.drawable.score_1, 
					jsObj.optString("stitle"), jsObj.optString("mtitle"), null);
			cell.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, TEAL));
			break;
		case 9:
			cell = buildScoreCell(context, R.drawable.score_2, 
					jsObj.optString("stitle"), jsObj.optString("mtitle"), null);
			cell.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, GOLD));
			break;
		case 10:
			cell = buildScoreCell(context, R.drawable.score_3, 
					jsObj.optString("stitle"), jsObj.optString("mtitle"), null);
			cell.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, GOLD));
			break;
		// Types 4 to 7 are add-new cells, each with its own icon and "mtitle" as the label.
		case 7:
			cell = buildAddNewCell(context, R.drawable.diarytype_diary, jsObj.optString("mtitle"), null);
			break;
		case 4:
			cell = buildAddNewCell(context, R.drawable.add_new_post, jsObj.optString("mtitle"), null);
			break;
		case 5:
			cell = buildAddNewCell(context, R.drawable.add_new_score, jsObj.optString("mtitle"), null);
			break;
		case 6:
			cell = buildAddNewCell(context, R.drawable.add_new_homework, jsObj.optString("mtitle"), null);
			break;
		case 13:
			cell = buildMemoCell(context, jsObj, null);
			break;
		case 17:
			cell = buildAchievementCell(context, jsObj, null);
			break;
		case 16:
			cell = buildActivityCell(context, jsObj, null);
			break;
		case 15: 
			cell = buildHomeworkCell(context, jsObj, null);
			cell.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#F7F7F7")));
			break;
		case 19: 
			cell = buildActivityImageCell(context, jsObj, null);
			break;
		case 14:
			JSONObject mapData = jsObj.optJSONObject("cell_data");
			// Same fallback as types 0 and 12: a white View when cell_data is missing.
			if (mapData == null) {
				cell = new View(context);
				cell.setBackgroundColor(Color.WHITE);
				return cell;
			}
			cell = buildMapCell(context, mapData.optString("position_img"), jsObj.optString("mtitle"), null);
			break;
		case 18:
			cell = buildTeacherCommentCell(context, jsObj, null, true);
			break;

		// Unlisted types, such as 1 to 3 and 11, leave cell null, and that null is returned.
		default:
			break;
		}
		return cell;
	}
	
}
