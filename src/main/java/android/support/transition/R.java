package android.support.transition;

public final class R {
  public static final class id {
    public static final int action_container = 2131296270;
    public static final int action_divider = 2131296272;
    public static final int action_image = 2131296273;
    public static final int action_text = 2131296279;
    public static final int actions = 2131296280;
    public static final int async = 2131296289;
    public static final int blocking = 2131296294;
    public static final int chronometer = 2131296306;
    public static final int forever = 2131296343;
    public static final int ghost_view = 2131296344;
    public static final int icon = 2131296356;
    public static final int icon_group = 2131296357;
    public static final int info = 2131296364;
    public static final int italic = 2131296365;
    public static final int line1 = 2131296370;
    public static final int line3 = 2131296371;
    public static final int normal = 2131296399;
    public static final int notification_background = 2131296400;
    public static final int notification_main_column = 2131296401;
    public static final int notification_main_column_container = 2131296402;
    public static final int parent_matrix = 2131296413;
    public static final int right_icon = 2131296422;
    public static final int right_side = 2131296423;
    public static final int save_image_matrix = 2131296424;
    public static final int save_non_transition_alpha = 2131296425;
    public static final int save_scale_type = 2131296426;
    public static final int tag_transition_group = 2131296467;
    public static final int text = 2131296468;
    public static final int text2 = 2131296469;
    public static final int time = 2131296476;
    public static final int title = 2131296477;
    public static final int transition_current_scene = 2131296485;
    public static final int transition_layout_save = 2131296486;
    public static final int transition_position = 2131296487;
    public static final int transition_scene_layoutid_cache = 2131296488;
    public static final int transition_transform = 2131296489;
  }
}
