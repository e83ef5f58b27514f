/*
 * Reply for a page of tasks, using the same MESSAGE, CODE and RESULT envelope; RESULT holds the
 * list plus the page number and size. TransportView renders the ListEntity rows, and a row's id
 * opens the detail screen.
 */
package com.lordaza.chuck.gps.bean.response;

import java.util.List;

public class ResponseTasking {

    private String MESSAGE;
    private String CODE;
    private RESULTEntity RESULT;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public String getCODE() {
        return CODE;
    }

    public RESULTEntity getRESULT() {
        return RESULT;
    }

    public static class RESULTEntity {
        /**
         * May be null rather than empty when absent, so loops need a null check.
         */
        private List<ListEntity> list;
        /**
         * Ints default to 0 when the reply omits them, unlike the string fields, which stay null.
         */
        private int pageNo;
        private int pageSize;

        public List<ListEntity> getList() {
            return list;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public static class ListEntity {
            private String id;
            private String taskStatus;
            private String material;
            private String volume;
            private String unit;
            private String plateLicense;
            private String startDate;
            private String endDate;

            public String getId() {
                return id;
            }

            public String getTaskStatus() {
                return taskStatus;
            }

            public String getMaterial() {
                return material;
            }

            public String getVolume() {
                return volume;
            }

            public String getUnit() {
                return unit;
            }

            public String getPlateLicense() {
                return plateLicense;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }
        }
    }
}
