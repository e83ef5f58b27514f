/*
 * Reply for one task's details: MESSAGE and CODE describe the outcome and RESULT holds the task.
 * The fields have no setters, so they are filled by reflection during deserialization and stay
 * null when the reply lacks them.
 */
package com.lordaza.chuck.gps.bean.response;

public class ResponseTaskInfo {

    private String MESSAGE;
    private String CODE;
    /**
     * Null when the reply has no RESULT, so callers check it before reading the task.
     */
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

    /**
     * Task detail values, all strings, including the numeric ones.
     */
    public static class RESULTEntity {
        private String id;
        private String material;
        private String volume;
        private String unit;
        private String plateLicense;
        private String startDate;
        private String endDate;
        private String startAddress;
        private String endAddress;
        private String userName;
        private String departmentName;
        private String companyName;
        /**
         * totalTrain and totalCube are strings, so sums need Double.parseDouble or similar, which
         * throws on null or empty text.
         */
        private String totalTrain;
        private String totalCube;

        public String getId() {
            return id;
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

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getUserName() {
            return userName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getTotalTrain() {
            return totalTrain;
        }

        public String getTotalCube() {
            return totalCube;
        }
    }
}
