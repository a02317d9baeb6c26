/*
 * Describes a print template as a nested tree: the outer response carries state, msg and an
 * InfoBeanX with three sections, header, list and footer. The header holds a list of title items
 * and one QR code item, the list section holds column items with a width, and the footer holds
 * title items; every leaf item carries title_name and the flags is_checked and is_enabled. Every
 * type below the outer response implements Parcelable, and each writeToParcel writes its fields in
 * the same order its Parcel constructor reads them, which is what lets the whole tree be rebuilt
 * intact from a Parcel.
 */
package com.galbemex.zorder.module;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 打印模板
 */
public class PrintStencilData {

    /**
     * state and msg stay on the outer class, which is not Parcelable, so only the info tree can be
     * parcelled.
     */
    private String state;
    private String msg;
    private InfoBeanX info;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBeanX getInfo() {
        return info;
    }

    /**
     * Parcelable, so the template, or one of its sections, can be passed in an Intent.
     * A section is null when the template has not set it.
     */
    public static class InfoBeanX implements Parcelable {

        private HeaderBean header;
        private ListBeanX list;
        private FooterBeanX footer;

        public HeaderBean getHeader() {
            return header;
        }

        /**
         * Setters exist for the three sections, so a caller can assemble or edit a template
         * locally before parcelling it; a section left null is written as null and read back as
         * null.
         */
        public void setHeader(HeaderBean header) {
            this.header = header;
        }

        public ListBeanX getList() {
            return list;
        }

        public void setList(ListBeanX list) {
            this.list = list;
        }

        public FooterBeanX getFooter() {
            return footer;
        }

        public void setFooter(FooterBeanX footer) {
            this.footer = footer;
        }

        public InfoBeanX() {
        }

        /**
         * Reads header, list and footer in exactly the order writeToParcel writes them; swapping
         * either side would hand one section's bytes to another section's reader and corrupt the
         * tree. Each readParcelable is given that section class's loader so the nested CREATOR can
         * be found.
         */
        protected InfoBeanX(Parcel in) {
            header = in.readParcelable(HeaderBean.class.getClassLoader());
            list = in.readParcelable(ListBeanX.class.getClassLoader());
            footer = in.readParcelable(FooterBeanX.class.getClassLoader());
        }

        /**
         * The framework looks up this public static CREATOR by name to rebuild an InfoBeanX, so it
         * must keep this name and stay public and static.
         */
        public static final Creator<InfoBeanX> CREATOR = new Creator<InfoBeanX>() {
            @Override
            public InfoBeanX createFromParcel(Parcel in) {
                return new InfoBeanX(in);
            }

            @Override
            public InfoBeanX[] newArray(int size) {
                return new InfoBeanX[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means no special contents such as file descriptors are in the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records each section's class name before its data, which is why the
            // reading side passes a class loader; a null section is stored as a null marker.
            dest.writeParcelable(header, flags);
            dest.writeParcelable(list, flags);
            dest.writeParcelable(footer, flags);
        }

        /**
         * 页眉
         */
        public static class HeaderBean implements Parcelable {

            private List<InfoBean> info;
            /**
             * QR_code is a single item kept apart from the info list, so it is parcelled
             * separately with writeParcelable.
             */
            private QR_codeBean QR_code;

            public List<InfoBean> getInfo() {
                return info;
            }

            public QR_codeBean getQR_code() {
                return QR_code;
            }

            public HeaderBean() {
            }

            protected HeaderBean(Parcel in) {
                // createTypedArrayList uses InfoBean.CREATOR directly, so no class name is stored
                // for the list items; it returns null when the list was written as null, and an
                // empty list stays empty.
                info = in.createTypedArrayList(InfoBean.CREATOR);
                QR_code = in.readParcelable(QR_codeBean.class.getClassLoader());
            }

            public static final Creator<HeaderBean> CREATOR = new Creator<HeaderBean>() {
                @Override
                public HeaderBean createFromParcel(Parcel in) {
                    return new HeaderBean(in);
                }

                @Override
                public HeaderBean[] newArray(int size) {
                    return new HeaderBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The list goes first and QR_code second, matching the read order in the Parcel
                // constructor.
                dest.writeTypedList(info);
                dest.writeParcelable(QR_code, flags);
            }

            /**
             * One header title entry; it has only getters, so its values come from outside this
             * class or from a Parcel.
             */
            public static class InfoBean implements Parcelable {

                private String title_name;
                private boolean is_checked;
                private boolean is_enabled;

                public String getTitle_name() {
                    return title_name;
                }

                public boolean isIs_checked() {
                    return is_checked;
                }

                public boolean isIs_enabled() {
                    return is_enabled;
                }

                public InfoBean() {
                }

                protected InfoBean(Parcel in) {
                    title_name = in.readString();
                    // Each boolean travels as one byte, written as 1 or 0; reading treats any
                    // nonzero byte as true.
                    is_checked = in.readByte() != 0;
                    is_enabled = in.readByte() != 0;
                }

                public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
                    @Override
                    public InfoBean createFromParcel(Parcel in) {
                        return new InfoBean(in);
                    }

                    @Override
                    public InfoBean[] newArray(int size) {
                        return new InfoBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Field order here, title_name, is_checked, is_enabled, must mirror the Parcel
                    // constructor above.
                    dest.writeString(title_name);
                    dest.writeByte((byte) (is_checked ? 1 : 0));
                    dest.writeByte((byte) (is_enabled ? 1 : 0));
                }
            }

            /**
             * Has the same three fields and parcel layout as the header InfoBean, but is a
             * separate type held once per header.
             */
            public static class QR_codeBean implements Parcelable {

                private String title_name;
                private boolean is_checked;
                private boolean is_enabled;

                public String getTitle_name() {
                    return title_name;
                }

                public boolean isIs_checked() {
                    return is_checked;
                }

                public boolean isIs_enabled() {
                    return is_enabled;
                }

                public QR_codeBean() {
                }

                protected QR_codeBean(Parcel in) {
                    // Same order as writeToParcel below: the string first, then the two flag
                    // bytes.
                    title_name = in.readString();
                    is_checked = in.readByte() != 0;
                    is_enabled = in.readByte() != 0;
                }

                public static final Creator<QR_codeBean> CREATOR = new Creator<QR_codeBean>() {
                    @Override
                    public QR_codeBean createFromParcel(Parcel in) {
                        return new QR_codeBean(in);
                    }

                    @Override
                    public QR_codeBean[] newArray(int size) {
                        return new QR_codeBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(title_name);
                    dest.writeByte((byte) (is_checked ? 1 : 0));
                    dest.writeByte((byte) (is_enabled ? 1 : 0));
                }
            }
        }

        /**
         * 列表
         */
        public static class ListBeanX implements Parcelable {

            /**
             * The list section wraps one list of columns; a null list here is distinct from a null
             * ListBeanX in InfoBeanX.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public ListBeanX() {
            }

            protected ListBeanX(Parcel in) {
                // Returns null if writeTypedList was given null, so getList() can return null even
                // when the section itself is present.
                list = in.createTypedArrayList(ListBean.CREATOR);
            }

            public static final Creator<ListBeanX> CREATOR = new Creator<ListBeanX>() {
                @Override
                public ListBeanX createFromParcel(Parcel in) {
                    return new ListBeanX(in);
                }

                @Override
                public ListBeanX[] newArray(int size) {
                    return new ListBeanX[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeTypedList writes the item count and then each item through its own
                // writeToParcel, without class names, so the reader must use ListBean.CREATOR.
                dest.writeTypedList(list);
            }

            /**
             * A column of the printed list; unlike the header and footer items it also carries
             * title_width.
             */
            public static class ListBean implements Parcelable {

                private String title_name;
                /**
                 * title_width is a plain int, so it is 0 when not set.
                 */
                private int title_width;
                private boolean is_checked;
                private boolean is_enabled;

                public String getTitle_name() {
                    return title_name;
                }

                public int getTitle_width() {
                    return title_width;
                }

                public boolean isIs_checked() {
                    return is_checked;
                }

                public boolean isIs_enabled() {
                    return is_enabled;
                }

                public ListBean() {
                }

                protected ListBean(Parcel in) {
                    title_name = in.readString();
                    // The width is read between the title and the flags; writeToParcel must keep
                    // that same position or the flag reads would take bytes of the width.
                    title_width = in.readInt();
                    is_checked = in.readByte() != 0;
                    is_enabled = in.readByte() != 0;
                }

                public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                    @Override
                    public ListBean createFromParcel(Parcel in) {
                        return new ListBean(in);
                    }

                    @Override
                    public ListBean[] newArray(int size) {
                        return new ListBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(title_name);
                    // Written as a four-byte int, matching readInt in the constructor.
                    dest.writeInt(title_width);
                    dest.writeByte((byte) (is_checked ? 1 : 0));
                    dest.writeByte((byte) (is_enabled ? 1 : 0));
                }
            }
        }

        /**
         * 页尾
         */
        public static class FooterBeanX implements Parcelable {

            /**
             * Footer title items, parcelled exactly like the header's info list but with
             * FooterBean.CREATOR.
             */
            private List<FooterBean> footer;

            public List<FooterBean> getFooter() {
                return footer;
            }

            public FooterBeanX() {
            }

            protected FooterBeanX(Parcel in) {
                // As in the list section, a footer list written as null comes back null, not
                // empty.
                footer = in.createTypedArrayList(FooterBean.CREATOR);
            }

            public static final Creator<FooterBeanX> CREATOR = new Creator<FooterBeanX>() {
                @Override
                public FooterBeanX createFromParcel(Parcel in) {
                    return new FooterBeanX(in);
                }

                @Override
                public FooterBeanX[] newArray(int size) {
                    return new FooterBeanX[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeTypedList(footer);
            }

            /**
             * One footer entry with the same layout as the header InfoBean: a string followed by
             * two flag bytes.
             */
            public static class FooterBean implements Parcelable {

                private String title_name;
                private boolean is_checked;
                private boolean is_enabled;

                public String getTitle_name() {
                    return title_name;
                }

                public boolean isIs_checked() {
                    return is_checked;
                }

                public boolean isIs_enabled() {
                    return is_enabled;
                }

                public FooterBean() {
                }

                protected FooterBean(Parcel in) {
                    // Read in the order writeToParcel writes: title_name, is_checked, is_enabled.
                    title_name = in.readString();
                    is_checked = in.readByte() != 0;
                    is_enabled = in.readByte() != 0;
                }

                public static final Creator<FooterBean> CREATOR = new Creator<FooterBean>() {
                    @Override
                    public FooterBean createFromParcel(Parcel in) {
                        return new FooterBean(in);
                    }

                    @Override
                    public FooterBean[] newArray(int size) {
                        return new FooterBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(title_name);
                    dest.writeByte((byte) (is_checked ? 1 : 0));
                    dest.writeByte((byte) (is_enabled ? 1 : 0));
                }
            }
        }
    }
}
