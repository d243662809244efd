package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {

        public static final int cardBackgroundColor = 2130968669;

        public static final int cardCornerRadius = 2130968670;

        public static final int cardElevation = 2130968671;

        public static final int cardMaxElevation = 2130968672;

        public static final int cardPreventCornerOverlap = 2130968673;

        public static final int cardUseCompatPadding = 2130968674;

        public static final int cardViewStyle = 2130968675;

        public static final int contentPadding = 2130968741;

        public static final int contentPaddingBottom = 2130968742;

        public static final int contentPaddingLeft = 2130968743;

        public static final int contentPaddingRight = 2130968744;

        public static final int contentPaddingTop = 2130968745;

        private attr() {
        }
    }

    public static final class color {

        public static final int cardview_dark_background = 2131099711;

        public static final int cardview_light_background = 2131099712;

        public static final int cardview_shadow_end_color = 2131099713;

        public static final int cardview_shadow_start_color = 2131099714;

        private color() {
        }
    }

    public static final class dimen {

        public static final int cardview_compat_inset_shadow = 2131165267;

        public static final int cardview_default_elevation = 2131165268;

        public static final int cardview_default_radius = 2131165269;

        private dimen() {
        }
    }

    public static final class style {

        public static final int Base_CardView = 2131755031;

        public static final int CardView = 2131755217;

        public static final int CardView_Dark = 2131755218;

        public static final int CardView_Light = 2131755219;

        private style() {
        }
    }

    public static final class styleable {

        /**
         * Attributes that can be used with a CardView.
         */
        public static final int[] CardView = {
                16843071, 16843072, 2130968669, 2130968670,
                2130968671, 2130968672, 2130968673, 2130968674,
                2130968741, 2130968742, 2130968743, 2130968744,
                2130968745
        };

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_android_minWidth = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_android_minHeight = 1;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardBackgroundColor = 2;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardCornerRadius = 3;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardElevation = 4;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardMaxElevation = 5;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardPreventCornerOverlap = 6;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardUseCompatPadding = 7;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPadding = 8;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingBottom = 9;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingLeft = 10;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingRight = 11;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {
        }
    }
}
