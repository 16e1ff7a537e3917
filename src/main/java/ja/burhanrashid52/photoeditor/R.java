package ja.burhanrashid52.photoeditor;

public final class R {

    public static final class attr {
        public static int photo_src = 2130903935;

        private attr() {
        }
    }

    public static final class drawable {
        public static int ic_remove = 2131165385;

        public static int rounded_border_tv = 2131165464;

        private drawable() {
        }
    }

    public static final class id {
        public static int frmBorder = 2131230930;

        public static int imgPhotoEditorClose = 2131230957;

        public static int imgPhotoEditorImage = 2131230958;

        public static int tvPhotoEditorText = 2131231229;

        private id() {
        }
    }

    public static final class layout {
        public static int view_photo_editor_image = 2131427455;

        public static int view_photo_editor_text = 2131427456;

        private layout() {
        }
    }

    public static final class styleable {
        public static int[] PhotoEditorView = {2130903935};

        /**
         * 0
         */
        public static int PhotoEditorView_photo_src;

        private styleable() {
        }
    }

    private R() {
    }
}
