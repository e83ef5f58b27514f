/*
 * Holder for the nested ModTaskStatus body, which carries a task id, key, new status and end date,
 * all strings set only through setters.
 */
package com.lordaza.chuck.gps.bean.request;

public class RequestModTaskStatus {

    /**
     * Static nested class, so it is created without an outer RequestModTaskStatus instance.
     */
    public static class ModTaskStatus {
        private String id;
        private String key;
        private String status;
        private String endDate;

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
