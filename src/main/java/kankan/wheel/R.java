package kankan.wheel;

public final class R {
    public static final class attr {
        public static final int abstractWheelViewStyle = 2130771968;
        public static final int isAllVisible = 2130772014;
        public static final int isCyclic = 2130772021;
        public static final int itemOffsetPercent = 2130772015;
        public static final int itemsDimmedAlpha = 2130772020;
        public static final int itemsPadding = 2130772016;
        public static final int selectionDivider = 2130772019;
        public static final int selectionDividerActiveAlpha = 2130772018;
        public static final int selectionDividerDimmedAlpha = 2130772017;
        public static final int selectionDividerHeight = 2130772029;
        public static final int selectionDividerWidth = 2130772028;
        public static final int visibleItems = 2130772013;
    }

    public static final class drawable {
        public static final int wheel_bg = 2130837647;
        public static final int wheel_val = 2130837648;
    }

    public static final class styleable {
        public static final int[] AbstractWheelView = new int[]{R.attr.visibleItems, R.attr.isAllVisible, R.attr.itemOffsetPercent, R.attr.itemsPadding, R.attr.selectionDividerDimmedAlpha, R.attr.selectionDividerActiveAlpha, R.attr.selectionDivider, R.attr.itemsDimmedAlpha, R.attr.isCyclic};
        public static final int AbstractWheelView_isAllVisible = 1;
        public static final int AbstractWheelView_isCyclic = 8;
        public static final int AbstractWheelView_itemOffsetPercent = 2;
        public static final int AbstractWheelView_itemsDimmedAlpha = 7;
        public static final int AbstractWheelView_itemsPadding = 3;
        public static final int AbstractWheelView_selectionDivider = 6;
        public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
        public static final int AbstractWheelView_visibleItems = 0;
        public static final int[] WheelHorizontalView = new int[]{R.attr.selectionDividerWidth};
        public static final int WheelHorizontalView_selectionDividerWidth = 0;
        public static final int[] WheelVerticalView = new int[]{R.attr.selectionDividerHeight};
        public static final int WheelVerticalView_selectionDividerHeight = 0;
    }
}
