package androidx.recyclerview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int fastScrollEnabled = 2130968773;

    public static int fastScrollHorizontalThumbDrawable = 2130968774;

    public static int fastScrollHorizontalTrackDrawable = 2130968775;

    public static int fastScrollVerticalThumbDrawable = 2130968776;

    public static int fastScrollVerticalTrackDrawable = 2130968777;

    public static int layoutManager = 2130968821;

    public static int recyclerViewStyle = 2130968924;

    public static int reverseLayout = 2130968931;

    public static int spanCount = 2130968964;

    public static int stackFromEnd = 2130968970;
  }

  public static final class dimen {
    private dimen() {}

    public static int fastscroll_default_thickness = 2131165345;

    public static int fastscroll_margin = 2131165346;

    public static int fastscroll_minimum_range = 2131165347;

    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165355;

    public static int item_touch_helper_swipe_escape_max_velocity = 2131165356;

    public static int item_touch_helper_swipe_escape_velocity = 2131165357;
  }

  public static final class id {
    private id() {}

    public static int item_touch_helper_previous_elevation = 2131362004;
  }

  public static final class styleable {
    private styleable() {}

    /**
     * <attr name="android:orientation"/>
     */
    public static int RecyclerView_android_orientation=0;

    /**
     * <attr name="android:clipToPadding"/>
     */
    public static int RecyclerView_android_clipToPadding=1;

    /**
     * <attr name="android:descendantFocusability"/>
     */
    public static int RecyclerView_android_descendantFocusability=2;

    public static int RecyclerView_fastScrollEnabled=3;

    public static int RecyclerView_fastScrollHorizontalThumbDrawable=4;

    public static int RecyclerView_fastScrollHorizontalTrackDrawable=5;

    public static int RecyclerView_fastScrollVerticalThumbDrawable=6;

    public static int RecyclerView_fastScrollVerticalTrackDrawable=7;

    public static int RecyclerView_layoutManager=8;

    public static int RecyclerView_reverseLayout=9;

    public static int RecyclerView_spanCount=10;

    public static int RecyclerView_stackFromEnd=11;

    public static int[] RecyclerView = {
      0x010100c4, 0x010100eb, 0x010100f1, 0x7f0400c5, 0x7f0400c6, 0x7f0400c7, 0x7f0400c8, 0x7f0400c9, 0x7f0400f5, 0x7f040163, 0x7f040184, 0x7f04018a
    };
  }
}
