/*
 * Checks, in one Robolectric test, that every layout in the table resolves by name, inflates into
 * the kind of parent listed for it, and holds each listed view with the class and LayoutParams the
 * table records. Each row gives a layout name, a parent kind or "-", and space-separated entries
 * of the form id, id:Type, id@Parent or id:Type@Parent. TYPES turns the Type and Parent names into
 * classes, parentFor builds the parent, and the test walks every row and entry. Mismatches go into
 * one list that is asserted empty at the end, so a single run reports them all; only a layout name
 * that does not resolve stops the run at once.
 */
package com.cyvitia.word_royale.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvitia.word_royale.custom_views.CalendarGridBackgroundView;
import com.cyvitia.word_royale.custom_views.CustomFontTextView;
import com.cyvitia.word_royale.custom_views.GameKeyboard;
import com.cyvitia.word_royale.custom_views.LockEditText;
import com.cyvitia.word_royale.custom_views.MyImageView;
import com.cyvitia.word_royale.custom_views.OrangeTextView;
import com.cyvitia.word_royale.custom_views.PieBottomGameView;
import com.cyvitia.word_royale.custom_views.PieTopGameView;
import com.cyvitia.word_royale.custom_views.TopTimesInviteView;
import com.cyvitia.word_royale.custom_views.TopTimesLoginView;
import com.cyvitia.word_royale.custom_views.TopTimesShareView;
import com.cyvitia.word_royale.custom_views.WhiteCalendarTextView;
import com.cyvitia.word_royale.custom_views.WhiteDefaultTextViewCoast;
import com.cyvitia.word_royale.custom_views.WhiteTextViewSmall;
import com.cyvitia.word_royale.custom_views.YellowTextView;
import com.cyvitia.word_royale.mindblasters.InputGrid;
import com.cyvitia.word_royale.mindblasters.PicturePuzzleGrid;
import com.cyvitia.word_royale.mindblasters.Word4PicsGrid;
import com.facebook.login.widget.LoginButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every layout the code names, looked up by name the way the code does (ScreenResourceUtils.getLayoutId),
 * inflates into the parent the code uses and holds each view the code looks up in it, of the type it
 * casts to ("id:Type"), in a parent of the LayoutParams type it casts to ("id@Parent").
 * The ids come from the findViewById calls of the screens, views, fragments, adapters and popups that use each layout.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** layout, the parent the code inflates it into ("-" for none), the ids the code reads from it. */
    private static final String[][] LAYOUTS = {
            {"activity_awards", "FrameLayout",
                    "btn_profile_header_back:ImageButton profile_gems:TextView img_light_anim:ImageView " +
                    "coin_animation_container:ImageView scroll_container:ListView btn_profile_header_coins:ImageButton " +
                    "btn_profile_header_gems:ImageButton background_container txt_calendar:TextView txt_title_1:TextView " +
                    "txt_title_2:TextView txt_title_3:TextView awards_top_holder:RelativeLayout img_light_holder"},
            {"activity_bonus", "FrameLayout",
                    "profile_gems:TextView btn_profile_header_back:ImageButton bonuses_list_container:ListView " +
                    "btn_profile_header_coins:ImageButton btn_profile_header_gems:ImageButton background_container " +
                    "txt_help_1_1:TextView txt_help_2_1:TextView txt_help_3_1:TextView txt_help_1_2:TextView " +
                    "txt_help_1_3:TextView txt_help_1_4:TextView txt_help_2_2:TextView txt_help_2_3:TextView " +
                    "txt_help_2_4:TextView txt_help_2_5:TextView txt_help_3_2:TextView txt_help_3_3:TextView " +
                    "txt_help_3_4:TextView bonus_1_container@LinearLayout bonus_2_container@LinearLayout " +
                    "bonus_3_container@LinearLayout bonus_2_container_separator@LinearLayout " +
                    "bonus_3_container_separator@LinearLayout scroll_in_container@FrameLayout txt_calendar:TextView " +
                    "txt_help_step_10:TextView"},
            {"activity_crossword", "FrameLayout",
                    "question_text:TextView question_image:ImageView calendar_container:FrameLayout " +
                    "keyboardview:GameKeyboard btn_check"},
            {"activity_minicross", "FrameLayout",
                    "container_over:ImageView demo_download_img:ImageView container background_container " +
                    "question_image:ImageView button_segmented_container:RelativeLayout@LinearLayout " +
                    "question_text:TextView btn_next:ImageButton btn_prev:ImageButton container_bottom_keyboard " +
                    "keyboardview:GameKeyboard overkeyboard1 overkeyboard2 container_main@LinearLayout " +
                    "button_segmented_bg@LinearLayout button_arrow_bg@LinearLayout btns_linear@LinearLayout " +
                    "splash_container txt_splash_percent:TextView loader_progerss txt_splash_1:TextView " +
                    "txt_splash_2:TextView progress_bar demo_finish:Button demo_ad:Button demo_download:Button " +
                    "demo_container btn_back_bottom:ImageButton btn_gems_bottom:ImageButton btn_hint_bottom:ImageButton " +
                    "txt_tap_word:TextView txt_gems_count:TextView txt_hint:TextView txt_hint_price:TextView"},
            {"activity_minigames", "FrameLayout",
                    "btn_profile_header_back:ImageButton energy_bg_image:ImageView profile_gems:TextView " +
                    "background_container txt_calendar:TextView scroll_container:ListView " +
                    "btn_profile_header_coins:ImageButton btn_profile_header_gems:ImageButton " +
                    "coin_animation_container:ImageView"},
            {"activity_picturepuzzle", "FrameLayout",
                    "background_container gameGrid:PicturePuzzleGrid inputGrid:InputGrid puzzleIv:ImageView " +
                    "gameLayout:LinearLayout bigIv:ImageView splash_container txt_splash_percent:TextView loader_progerss " +
                    "txt_splash_1:TextView txt_splash_2:TextView progress_bar demo_finish:Button demo_ad:Button " +
                    "demo_download:Button demo_container btn_back_bottom:ImageButton btn_gems_bottom:ImageButton " +
                    "btn_hint_bottom:ImageButton txt_tap_word:TextView txt_gems_count:TextView txt_hint:TextView " +
                    "txt_hint_price:TextView"},
            {"activity_pie", "FrameLayout",
                    "background_container popup_container@RelativeLayout btn_bag:ImageButton txt_minipopup_1:TextView " +
                    "txt_minipopup_2:TextView img_tap bottom_pie:PieBottomGameView top_pie:PieTopGameView " +
                    "splash_container txt_splash_percent:TextView loader_progerss txt_splash_1:TextView " +
                    "txt_splash_2:TextView progress_bar demo_finish:Button demo_ad:Button demo_download:Button " +
                    "demo_container btn_back_bottom:ImageButton btn_gems_bottom:ImageButton btn_hint_bottom:ImageButton " +
                    "txt_tap_word:TextView txt_gems_count:TextView txt_hint:TextView txt_hint_price:TextView"},
            {"activity_word4pics", "FrameLayout",
                    "background_container gameGrid:Word4PicsGrid inputGrid:InputGrid oneIv:ImageView twoIv:ImageView " +
                    "threeIv:ImageView fourIv:ImageView bigIv:ImageView oneProgressLayout:LinearLayout " +
                    "twoProgressLayout:LinearLayout threeProgressLayout:LinearLayout fourProgressLayout:LinearLayout " +
                    "oneImageLayout:LinearLayout twoImageLayout:LinearLayout threeImageLayout:LinearLayout " +
                    "fourImageLayout:LinearLayout smallImagesLayout:LinearLayout bigImageLayout:LinearLayout " +
                    "oneTv:TextView twoTv:TextView threeTv:TextView fourTv:TextView splash_container " +
                    "txt_splash_percent:TextView loader_progerss txt_splash_1:TextView txt_splash_2:TextView progress_bar " +
                    "demo_finish:Button demo_ad:Button demo_download:Button demo_container btn_back_bottom:ImageButton " +
                    "btn_gems_bottom:ImageButton btn_hint_bottom:ImageButton txt_tap_word:TextView " +
                    "txt_gems_count:TextView txt_hint:TextView txt_hint_price:TextView"},
            {"activity_profile", "FrameLayout",
                    "btn_profile_header_back:ImageButton profile_gems:TextView background_container txt_calendar:TextView " +
                    "profile_image:ImageView profile_name:TextView txt_avatar_level:TextView " +
                    "btn_profile_header_coins:ImageButton btn_profile_header_gems:ImageButton"},
            {"activity_settings", "FrameLayout",
                    "btn_profile_header_back:ImageButton profile_gems:TextView background_container txt_calendar:TextView " +
                    "settings_sound:CheckBox settings_reminder:CheckBox settings_bonus:CheckBox btn_settings_exit " +
                    "btn_profile_header_coins:ImageButton btn_profile_header_gems:ImageButton"},
            {"activity_shop", "FrameLayout",
                    "part_login profile_gems:TextView btn_profile_header_back:ImageButton background_container " +
                    "txt_shop_ends_time:TextView list_shop_bottom@LinearLayout list_shop_up2 progress_bar " +
                    "txt_splash_1:TextView txt_splash_2:TextView txt_shop_first:TextView txt_shop_ends:TextView " +
                    "btn_profile_header_coins:ImageButton btn_profile_header_gems:ImageButton gems_selected:CheckBox " +
                    "coin_animation_container:ImageView txt_calendar:TextView login_button_first:LoginButton " +
                    "login_button_first_over:ImageButton txt_description1:TextView txt_description2:TextView " +
                    "txt_login_button_first_over:TextView shop_gems:TextView shop_coins:TextView list_shop:ListView " +
                    "list_gems:ListView"},
            {"activity_splash", "FrameLayout",
                    "splash_container txt_mini11:TextView txt_mini12:TextView txt_mini21:TextView txt_mini22:TextView " +
                    "txt_mini31:TextView txt_mini32:TextView img_icon1:ImageView img_icon2:ImageView img_icon3:ImageView " +
                    "txt_mini1:TextView txt_mini2:TextView txt_mini3:TextView progress_bar_2 " +
                    "main_start_today_bg_header_image@RelativeLayout img_mini1:ImageView img_mini2:ImageView " +
                    "img_mini3:ImageView btn_puzzle_bg1:ImageButton btn_puzzle_bg2:ImageButton btn_puzzle_bg3:ImageButton " +
                    "avatar_level_container txt_avatar_level:TextView btn_menu_bottom_settings:ImageButton " +
                    "btn_menu_bottom_help:ImageButton btn_menu_bottom_competition:ImageButton " +
                    "btn_menu_top_coins:ImageButton btn_menu_bottom_shop:ImageButton btn_menu_top_awards:ImageButton " +
                    "btn_menu_top_times:ImageButton btn_menu_top_bonus:ImageButton btn_menu_top_user:ImageButton " +
                    "coin_animation_container:ImageView coin_animation_container_2:ImageView " +
                    "coin_animation_container_3:ImageView profile_image:ImageView profile_name:TextView " +
                    "award_image:ImageView top_time_image:ImageView bottom_settings:ImageView " +
                    "bottom_competition:ImageView bottom_shop:ImageView bottom_help:ImageView award_name:OrangeTextView " +
                    "txt_competiton_time:YellowTextView txt_competition_name:WhiteTextViewSmall " +
                    "txt_shop:WhiteTextViewSmall profile_coins:TextView profile_gems:TextView top_times_name:TextView " +
                    "background_container btn_start_first:ImageView login_button_first:LoginButton " +
                    "login_button_first_over:ImageButton txt_welcome:TextView txt_description1:TextView " +
                    "txt_description2:TextView txt_description3:TextView act_no_logged_to_fb act_splash progress_bar " +
                    "txt_splash_1:TextView txt_splash_2:TextView txt_welcome2:TextView " +
                    "txt_login_button_first_over:TextView txt_start_first:TextView sale_container activity_container"},
            {"activity_top_times", "FrameLayout",
                    "btn_profile_header_back:ImageButton profile_gems:TextView scroll_container:ListView " +
                    "background_container txt_calendar:TextView txt_btn_continue:TextView txt_btn_cancel:TextView " +
                    "under_scroll_container:RelativeLayout progress_bar txt_splash_1:TextView txt_splash_2:TextView " +
                    "btn_profile_header_coins:ImageButton btn_profile_header_gems:ImageButton " +
                    "coin_animation_container:ImageView login_button_over:ImageButton txt_description1:TextView " +
                    "txt_login_button_over:TextView txt_description2:TextView login_button:LoginButton " +
                    "negativeButton:Button positiveButton:Button splash_container"},
            {"activity_top_times_new", "FrameLayout",
                    "edit:LockEditText share_container:TopTimesShareView btn_profile_header_back:ImageButton " +
                    "btn_profile_header_coins:ImageButton btn_profile_header_gems:ImageButton profile_gems:TextView " +
                    "background_container coin_animation_container:ImageView login_container:TopTimesLoginView " +
                    "login_button:LoginButton invite_container:TopTimesInviteView txt_calendar:TextView progress_bar " +
                    "txt_splash_1:TextView txt_splash_2:TextView splash_container invite_container_container " +
                    "invite_container_container_top share_container_container login_container_container " +
                    "positiveButton:Button txt_name:TextView invite_progress_container@LinearLayout " +
                    "invite_progress_container_right@LinearLayout txt_selected:TextView txt_count:TextView " +
                    "txt_btn_continue:TextView txt_btn_continue_coins:TextView txt_btn_cancel:TextView " +
                    "best_times_list_container:ListView negativeButton:Button"},
            {"activity_weekly", "FrameLayout",
                    "btn_profile_header_back:ImageButton profile_gems:TextView background_container txt_calendar:TextView " +
                    "weekly_top_holder:LinearLayout scroll_container:ListView btn_profile_header_coins:ImageButton " +
                    "btn_profile_header_gems:ImageButton"},
            {"awards_element_view", "RelativeLayout",
                    "container_element:RelativeLayout img_left:ImageView img_left_off:ImageView " +
                    "txt_element_title:TextView txt_element_description:TextView btn_rate:ImageButton " +
                    "right_bg_img:ImageView right_bg_txt:ImageView right_bg_btn:ImageView " +
                    "container_right_img:RelativeLayout container_right_img_txt:RelativeLayout " +
                    "container_right_img_txt_btn:RelativeLayout container_element_bottom_separator txt_btn_rate:TextView " +
                    "txt_btn_coins_count:TextView txt_txt_coins_count:TextView"},
            {"awards_list_top", "RelativeLayout",
                    "container_header:LinearLayout txt_scroll_awards:TextView txt_scroll_progress:TextView"},
            {"best_times_description_view", "RelativeLayout",
                    "txt_1:TextView img_icon1:ImageView txt_2:TextView img_icon2:ImageView txt_3:TextView " +
                    "img_icon3:ImageView layout_container:RelativeLayout txt_placeholder_3_container"},
            {"category_list_item", "RelativeLayout",
                    "layout_container@RelativeLayout img_icon:ImageView img_bottom_separator btn_puzzle_bg:ImageButton " +
                    "img_arrow img_arrow_lock txt_2:TextView txt_1:TextView"},
            {"circle_segmented_button", "RelativeLayout",
                    "btn_left:ImageButton btn_right:ImageButton btn_top:ImageButton btn_bottom:ImageButton"},
            {"control_calendar", "LinearLayout",
                    "calendar_header:LinearLayout calendar_date_display:WhiteCalendarTextView " +
                    "calendar_clear_all:YellowTextView calendar_grid_container:ViewPager txt_next_puzzle:TextView " +
                    "calendar_date_sun:CustomFontTextView calendar_date_mon:CustomFontTextView " +
                    "calendar_date_tue:CustomFontTextView calendar_date_wed:CustomFontTextView " +
                    "calendar_date_thu:CustomFontTextView calendar_date_fri:CustomFontTextView " +
                    "calendar_date_sat:CustomFontTextView btn_next:ImageButton btn_prev:ImageButton"},
            {"dialog_invite_user_view_new", "RelativeLayout",
                    "txt_user_name:TextView txt_count:TextView user_selected:CheckBox layout_container:RelativeLayout " +
                    "list_item_coin_bg:ImageView container_element_bottom_separator"},
            {"dialog_start_top_times_user_first_view", "RelativeLayout",
                    "profile_image:ImageView txt_crosswords_count:TextView txt_user_name:TextView txt_user_place:TextView " +
                    "layout_container:RelativeLayout container_element_bottom_separator"},
            {"dialog_start_top_times_user_view", "RelativeLayout",
                    "profile_image:ImageView txt_crosswords_count:TextView txt_user_name:TextView txt_user_place:TextView " +
                    "layout_container:RelativeLayout container_element_bottom_separator"},
            {"dialog_tart_list_top_view", "RelativeLayout",
                    "profile_best_bg:LinearLayout txt_top_times:TextView profile_best_bg_header profile_best_bg_footer"},
            {"grid_elementh_view", "LinearLayout",
                    "background_image:ImageView text_letter:TextView text_position:TextView"},
            {"leaderboard_user_view", "RelativeLayout",
                    "container_user profile_image_bg:ImageView profile_image_container txt_user_place_gold_container " +
                    "txt_weekly_leaderboards:TextView txt_weekly_puzzles:TextView profile_best_bg:LinearLayout " +
                    "profile_best_bg_header profile_image:ImageView txt_crosswords_count:TextView txt_user_name_up " +
                    "txt_user_name:TextView txt_user_place:TextView txt_user_place_gold:TextView " +
                    "layout_container:RelativeLayout container_bg container_element_bottom_separator container_header"},
            {"levels_list_item", "RelativeLayout",
                    "layout_container@RelativeLayout img_icon:ImageView img_bottom_separator btn_puzzle_bg:ImageButton " +
                    "img_arrow img_arrow_lock txt_1:TextView txt_2:TextView txt_3:TextView"},
            {"minigame_list_item", "RelativeLayout",
                    "layout_container@RelativeLayout img_icon:ImageView img_bottom_separator img_arrow img_arrow_lock " +
                    "txt_4:TextView txt_3_small:TextView txt_2:TextView txt_3:TextView txt_1:TextView " +
                    "btn_puzzle_bg:ImageButton"},
            {"new_keyboard_view", "RelativeLayout",
                    "preview_key_q:RelativeLayout btn_key_q:ImageButton text_preview_key_q:TextView text_key_q:TextView " +
                    "preview_key_w:RelativeLayout btn_key_w:ImageButton text_preview_key_w:TextView text_key_w:TextView " +
                    "preview_key_e:RelativeLayout btn_key_e:ImageButton text_preview_key_e:TextView text_key_e:TextView " +
                    "preview_key_r:RelativeLayout btn_key_r:ImageButton text_preview_key_r:TextView text_key_r:TextView " +
                    "preview_key_t:RelativeLayout btn_key_t:ImageButton text_preview_key_t:TextView text_key_t:TextView " +
                    "preview_key_y:RelativeLayout btn_key_y:ImageButton text_preview_key_y:TextView text_key_y:TextView " +
                    "preview_key_u:RelativeLayout btn_key_u:ImageButton text_preview_key_u:TextView text_key_u:TextView " +
                    "preview_key_i:RelativeLayout btn_key_i:ImageButton text_preview_key_i:TextView text_key_i:TextView " +
                    "preview_key_o:RelativeLayout btn_key_o:ImageButton text_preview_key_o:TextView text_key_o:TextView " +
                    "preview_key_p:RelativeLayout btn_key_p:ImageButton text_preview_key_p:TextView text_key_p:TextView " +
                    "preview_key_a:RelativeLayout btn_key_a:ImageButton text_preview_key_a:TextView text_key_a:TextView " +
                    "preview_key_s:RelativeLayout btn_key_s:ImageButton text_preview_key_s:TextView text_key_s:TextView " +
                    "preview_key_d:RelativeLayout btn_key_d:ImageButton text_preview_key_d:TextView text_key_d:TextView " +
                    "preview_key_f:RelativeLayout btn_key_f:ImageButton text_preview_key_f:TextView text_key_f:TextView " +
                    "preview_key_g:RelativeLayout btn_key_g:ImageButton text_preview_key_g:TextView text_key_g:TextView " +
                    "preview_key_h:RelativeLayout btn_key_h:ImageButton text_preview_key_h:TextView text_key_h:TextView " +
                    "preview_key_j:RelativeLayout btn_key_j:ImageButton text_preview_key_j:TextView text_key_j:TextView " +
                    "preview_key_k:RelativeLayout btn_key_k:ImageButton text_preview_key_k:TextView text_key_k:TextView " +
                    "preview_key_l:RelativeLayout btn_key_l:ImageButton text_preview_key_l:TextView text_key_l:TextView " +
                    "preview_key_z:RelativeLayout btn_key_z:ImageButton text_preview_key_z:TextView text_key_z:TextView " +
                    "preview_key_x:RelativeLayout btn_key_x:ImageButton text_preview_key_x:TextView text_key_x:TextView " +
                    "preview_key_c:RelativeLayout btn_key_c:ImageButton text_preview_key_c:TextView text_key_c:TextView " +
                    "preview_key_v:RelativeLayout btn_key_v:ImageButton text_preview_key_v:TextView text_key_v:TextView " +
                    "preview_key_b:RelativeLayout btn_key_b:ImageButton text_preview_key_b:TextView text_key_b:TextView " +
                    "preview_key_n:RelativeLayout btn_key_n:ImageButton text_preview_key_n:TextView text_key_n:TextView " +
                    "preview_key_m:RelativeLayout btn_key_m:ImageButton text_preview_key_m:TextView text_key_m:TextView " +
                    "preview_key_style:RelativeLayout btn_key_style:ImageButton btn_key_style_img:ImageView " +
                    "preview_key_back:RelativeLayout btn_key_back:ImageButton"},
            {"puzzle_best_times_list_top_view", "RelativeLayout",
                    "profile_best_text:TextView profile_best_bg:RelativeLayout profile_best_bg_header"},
            {"puzzle_bonus_description_view", "RelativeLayout",
                    "txt_puzzle_top:TextView txt_puzzle_centre:TextView txt_puzzle_centre2:TextView " +
                    "btn_puzzle_bg:ImageButton layout_container:RelativeLayout img_puzzle_icon:ImageView " +
                    "container_element_bottom_separator img_coins_holder"},
            {"puzzle_description_view", "RelativeLayout",
                    "txt_puzzle_right_inprogress:TextView btn_menu_description_right_container_free " +
                    "btn_menu_description_right_container_paid txt_puzzle_right_paid2_container@LinearLayout " +
                    "txt_puzzle_right_paid2_container_right@LinearLayout img_puzzle_right_paid " +
                    "txt_puzzle_right_paid3_container@LinearLayout btn_menu_description_right:ImageView " +
                    "img_puzzle_icon:MyImageView txt_puzzle_top:TextView txt_puzzle_centre:TextView " +
                    "txt_puzzle_right_free1:TextView txt_puzzle_right_free2:TextView txt_puzzle_right_paid1:TextView " +
                    "txt_puzzle_right_paid2:TextView txt_puzzle_bottom:TextView txt_puzzle_bottom_time:TextView " +
                    "txt_puzzle_bottom_container:RelativeLayout btn_puzzle_bg:ImageButton " +
                    "btn_menu_description_right_big:ImageButton layout_container:RelativeLayout txt_padding_bottom " +
                    "txt_padding_top"},
            {"puzzle_top_times_description_view", "RelativeLayout",
                    "img_puzzle_icon:ImageView txt_puzzle_top:TextView txt_puzzle_centre:TextView " +
                    "txt_puzzle_centre_right:TextView layout_container:RelativeLayout"},
            {"puzzle_top_times_friends_view", "RelativeLayout",
                    "profile_image:ImageView txt_puzzle_top:TextView txt_puzzle_centre:TextView " +
                    "txt_puzzle_centre_time:TextView layout_container:RelativeLayout container_element_bottom_separator"},
            {"shop_list_elementh", "RelativeLayout",
                    "img_icon:ImageView img_glow:ImageView txt_bye:TextView txt_bye_yellow:TextView " +
                    "txt_bye_bottom_green:TextView txt_bye_bottom_orange:TextView txt_coast:WhiteDefaultTextViewCoast " +
                    "common_container:RelativeLayout bottom_container:LinearLayout img_bg_container txt_no_ads_container " +
                    "txt_bye_bottom_container img_bg_container_bottom@LinearLayout img_bg_container_top@LinearLayout " +
                    "img_bg_container_right@LinearLayout bottom_green_padding@LinearLayout img_sale img_sale2 img_sale3 " +
                    "img_sale5 img_sale10 img_sale15 txt_bye_top_old_container txt_bye_top_old_container_up " +
                    "txt_bye_top_old:TextView txt_bye_top_old_right img_icon_container@LinearLayout " +
                    "img_text_container@LinearLayout txt_no_ads:TextView btn_coins:ImageView img_favorite:ImageView " +
                    "txt_bye_gold:TextView txt_bye_yellow_gold:TextView"},
            {"top_times_invite_button", "RelativeLayout",
                    "txt_invite_button_top:TextView txt_invite_button_top2:TextView txt_dialog_invite_friends:TextView " +
                    "txt_dialog_invite_friends_bottom:TextView btn_invite:ImageButton layout_container:RelativeLayout"},
            {"top_times_login_button", "RelativeLayout",
                    "txt_invite_button_top:TextView txt_invite_button_top2:TextView txt_dialog_invite_friends:TextView " +
                    "txt_dialog_invite_friends_bottom:TextView btn_invite:ImageButton layout_container:RelativeLayout " +
                    "txt_dialog_invite_friends_bottom3:TextView"},
            {"top_times_invite_user_view", "RelativeLayout",
                    "profile_image:ImageView txt_user_name:TextView user_selected:CheckBox " +
                    "layout_container:RelativeLayout container_element_bottom_separator"},
            {"top_times_list_text", "LinearLayout", "container_header:LinearLayout txt_scroll_top_times:TextView"},
            {"vertical_line", "RelativeLayout", "line:RelativeLayout"},
            {"weekly_current_user_view", "RelativeLayout",
                    "profile_image:ImageView txt_crosswords_count:TextView txt_user_name:TextView txt_user_place:TextView " +
                    "layout_container:RelativeLayout"},
            {"weekly_list_top_view", "RelativeLayout",
                    "profile_best_bg:LinearLayout txt_weekly_leaderboards:TextView txt_weekly_puzzles:TextView " +
                    "profile_best_bg_header"},
            {"weekly_user_view", "RelativeLayout",
                    "profile_image_container profile_best_bg:LinearLayout txt_weekly_leaderboards:TextView " +
                    "txt_weekly_puzzles:TextView profile_best_bg_header profile_image:ImageView " +
                    "txt_crosswords_count:TextView txt_user_name:TextView txt_user_place:TextView " +
                    "txt_user_place_gold:TextView layout_container:RelativeLayout container_bg " +
                    "container_element_bottom_separator container_header container_user"},
            {"word_elementh_view", "LinearLayout", "background_image_word:ImageView text_letter_word:TextView"},
            {"word_view", "RelativeLayout", ""},
            {"fragment_card_back", "FrameLayout", "listView:ListView image_capture:ImageView image:ImageView"},
            {"fragment_card_front", "FrameLayout",
                    "grid:GridLayout image:ImageView grid_image_container:RelativeLayout image_capture:ImageView " +
                    "container_common@RelativeLayout"},
            {"back_fragment_elementh", "-",
                    "item_word_holder:LinearLayout item_index:TextView item_description:TextView " +
                    "common_layout@FrameLayout text_container@LinearLayout"},
            {"calendar_day_elementh", "-", "img_percent:CalendarGridBackgroundView"},
            {"popup_message", "FrameLayout", "popup_title:TextView popup_text:TextView popup_ok:TextView popup_close"},
            {"popup_choice", "FrameLayout",
                    "popup_title:TextView popup_text:TextView popup_ok:TextView popup_other:TextView popup_close"},
            {"popup_award", "FrameLayout",
                    "popup_title:TextView popup_xp:TextView popup_amount:TextView popup_ok popup_close"},
            {"popup_purchase", "FrameLayout",
                    "popup_title:TextView popup_text:TextView popup_option1:TextView popup_option2:TextView " +
                    "popup_option3:TextView popup_close"},
            {"popup_bonus", "FrameLayout",
                    "popup_text:TextView popup_coin:ImageView popup_coin1:ImageView popup_coin2:ImageView " +
                    "popup_coin3:ImageView popup_coin4:ImageView popup_ok popup_close"},
            {"popup_level", "FrameLayout",
                    "popup_title:TextView popup_text:TextView popup_amount:TextView popup_bonus:TextView popup_ok " +
                    "popup_close"},
    };

    /**
     * Maps each type name the table may use to a class. Plain keys are simple class names, used
     * after a colon; keys ending in "@" map a parent name to that parent's LayoutParams class. A
     * name used in the table but absent here makes the lookup return null and the test throw
     * before it can report anything, so every new Type or Parent written into the table needs a
     * matching entry.
     */
    private static final Map<String, Class<?>> TYPES = new HashMap<>();

    static {
        // View is listed so that a bare id can default to it; the rest are the platform, AndroidX,
        // app and Facebook login classes the entries cast to. Only classes that the table actually
        // names need to be here, and an extra one does no harm.
        for (Class<?> c : new Class<?>[] {View.class, Button.class, CheckBox.class, EditText.class, FrameLayout.class,
                GridLayout.class, ImageButton.class, ImageView.class, LinearLayout.class, ListView.class,
                RelativeLayout.class, TextView.class, ViewPager.class, CalendarGridBackgroundView.class,
                CustomFontTextView.class, GameKeyboard.class, LockEditText.class, MyImageView.class,
                OrangeTextView.class, PieBottomGameView.class, PieTopGameView.class, TopTimesInviteView.class,
                TopTimesLoginView.class, TopTimesShareView.class, WhiteCalendarTextView.class,
                WhiteDefaultTextViewCoast.class, WhiteTextViewSmall.class, YellowTextView.class, InputGrid.class,
                PicturePuzzleGrid.class, Word4PicsGrid.class, LoginButton.class}) {
            // Keyed by getSimpleName, so two listed classes sharing a simple name would overwrite
            // each other, with the later one winning. Every simple name in the array above is
            // different, so no entry is lost.
            TYPES.put(c.getSimpleName(), c);
        }
        // The three LayoutParams classes are nested and all share the simple name LayoutParams, so
        // they cannot go in through the loop. Each is keyed instead by its outer class name plus
        // "@", the same key the parent check builds by appending "@" to the name after an entry's
        // "@".
        TYPES.put("FrameLayout@", FrameLayout.LayoutParams.class);
        TYPES.put("LinearLayout@", LinearLayout.LayoutParams.class);
        TYPES.put("RelativeLayout@", RelativeLayout.LayoutParams.class);
    }

    /**
     * Walks every row, resolving, inflating and checking it, and fails once at the end with the
     * full list of problems, one per line.
     */
    @Test
    public void everyNamedLayoutInflatesWithTheViewsTheCodeReadsFromIt() {
        // A plain Activity taken through setup serves as the themed Context for inflation, for
        // resource lookups and for the parents built by parentFor; no screen's own layout is set
        // on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Problems are collected instead of asserted one by one, so a layout that fails to inflate
        // or a missing view does not hide the ones after it.
        List<String> problems = new ArrayList<>();
        // Rows are checked in table order, but because problems are collected, that order only
        // decides the order of the report.
        for (String[] row : LAYOUTS) {
            // Goes through ScreenResourceUtils.getLayoutId, the same name lookup the screens use,
            // so a layout whose name the code spells differently from its resource is caught here
            // and not only at runtime.
            int layoutId = ScreenResourceUtils.getLayoutId(activity, row[0]);
            // The one check that fails at once: with no layout id there is nothing to inflate, and
            // 0 is taken to mean the name was not found; the message names the layout.
            assertNotEquals(row[0] + " is not found by name", 0, layoutId);
            View root;
            try {
                // With a parent and attachToRoot set to true, inflate returns that parent, not the
                // layout's root, and the root receives LayoutParams made by the parent, e.g.
                // RelativeLayout.LayoutParams for awards_element_view. This is what lets an
                // @Parent check on the root itself pass. Rows marked "-", such as
                // back_fragment_elementh and calendar_day_elementh, are inflated with no parent.
                ViewGroup parent = parentFor(activity, row[1]);
                root = parent == null ? LayoutInflater.from(activity).inflate(layoutId, null)
                        : LayoutInflater.from(activity).inflate(layoutId, parent, true);
            } catch (RuntimeException e) {
                // Any RuntimeException, including the InflateException raised for a bad tag or a
                // custom view class that cannot be built, is recorded with its message. The row's
                // entries are then skipped, since there is no view tree to search.
                problems.add(row[0] + " does not inflate: " + e);
                // Moves on to the next layout, so a layout that does not inflate appears once in
                // the report however many ids it lists.
                continue;
            }
            // An empty entry string, such as word_view's, means only that the layout must inflate.
            // Splitting "" on a space would give one empty entry and a lookup of an id with no
            // name, so it is turned into no entries instead.
            for (String entry : row[2].isEmpty() ? new String[0] : row[2].split(" ")) {
                // Split order matters: the "@Parent" suffix comes off first, then the ":Type"
                // part. So "button_segmented_container:RelativeLayout@LinearLayout" gives
                // idAndParent ["button_segmented_container:RelativeLayout", "LinearLayout"] and
                // idAndType ["button_segmented_container", "RelativeLayout"]. An entry like
                // "bonus_1_container@LinearLayout" has no type part and falls back to View.
                String[] idAndParent = entry.split("@");
                String[] idAndType = idAndParent[0].split(":");
                // Labels each problem as layout#id, e.g. activity_pie#top_pie, so the report
                // points straight at the table entry.
                String where = row[0] + "#" + idAndType[0];
                // Resolves the id by name in the app's package, spelled as the table spells it.
                // getIdentifier returns 0 when no id of that name exists, and that case is
                // reported as missing without calling findViewById at all.
                int id = activity.getResources().getIdentifier(idAndType[0], "id", activity.getPackageName());
                // findViewById on the returned view searches it and all its descendants, so with
                // an attached parent the whole inflated layout is covered. An id used twice in one
                // layout matches only the first view the search reaches.
                View view = id == 0 ? null : root.findViewById(id);
                // A null view means either that no id resource of that name exists or that this
                // layout does not contain it. Both are reported as missing, and the type and
                // parent checks are skipped for that entry.
                if (view == null) {
                    problems.add(where + " is missing");
                    continue;
                }
                // View is the fallback for entries with no type; every view is a View, so such
                // entries check only that the id is present.
                Class<?> type = TYPES.get(idAndType.length > 1 ? idAndType[1] : "View");
                // isInstance accepts subclasses, matching what a cast in the code would accept: an
                // ImageButton passes where ImageView is listed, but a plain View where ImageButton
                // is listed is reported.
                if (!type.isInstance(view)) {
                    // The message gives both the class found and the class the code casts to, so
                    // the mismatch can be read directly from the report.
                    problems.add(where + " is a " + view.getClass().getSimpleName() + ", cast to " + idAndType[1]);
                }
                // getLayoutParams reflects the parent that laid the view out, so this checks that
                // the view's parent produced the LayoutParams class the code casts to. For
                // bonus_1_container@LinearLayout, a view inside a LinearLayout passes, while one
                // inside a FrameLayout is reported. The check runs only when the entry has an "@"
                // part.
                if (idAndParent.length > 1 && !TYPES.get(idAndParent[1] + "@").isInstance(view.getLayoutParams())) {
                    // Names the class of the actual parent, so the report shows which container
                    // holds the view next to the LayoutParams type the code expects.
                    problems.add(where + " sits in a " + ((View) view.getParent()).getClass().getSimpleName()
                            + ", its LayoutParams are cast to " + idAndParent[1] + ".LayoutParams");
                }
            }
        }
        // Comparing against the empty string, instead of checking the list size, makes a failure
        // print every problem, one per line, in the assertion message.
        assertEquals("", String.join("\n", problems));
    }

    /**
     * Builds a fresh, empty parent of the kind a row names for inflation to attach to. Each row
     * gets its own, so layouts never share a parent or see each other's views.
     */
    private static ViewGroup parentFor(Activity activity, String type) {
        // The names must match the row strings exactly, since a switch on a String compares with
        // equals.
        switch (type) {
            case "RelativeLayout":
                return new RelativeLayout(activity);
            case "LinearLayout":
                return new LinearLayout(activity);
            case "FrameLayout":
                return new FrameLayout(activity);
            // Covers "-" and any other name: the layout is inflated with no parent, so its root
            // keeps no LayoutParams, and a parent name other than these three is treated the same
            // as "-".
            default:
                return null;
        }
    }
}
