/*
 * Gathers the app-wide constants: the server address and base URL, an API key, shared-preference
 * key names, the success code and a push port. Callers read them directly as static fields.
 */
package com.lordaza.chuck.gps.constant;

public final class Const {

    public static final String API_BASE_URL = "http://"+"203.0.113.10";
    /**
     * server ip
     */
    public final static String IP = "203.0.113.10";

        /**
         * SP_CAR holds the same text as SP_MDD, and SP_CAR_LIST the same as SP_MDD_LIST, so each
         * pair names one shared entry.
         */
        public static final String SP_CAR =   "sp_mdd";
    public static final String SP_CAR_LIST =   "sp_mdd_list";
   public static final String KEY ="YOUR_API_KEY";

    public static final String SP_CFD = "sp_cfd";
    public static final String SP_MDD = "sp_mdd";
    public static final String SP_METAILS = "sp_metails";
    public static final String SP_TASKINFO="taskinfo";
    public static final String SP_TASKLIST="sp_tasklist";
    /**
     * The CODE value that TaskListFragment treats as a successful reply.
     */
    public static final String RETURNX ="0";
    public static final String SP_CFD_LIST = "sp_cfd_list";
    public static final String SP_MDD_LIST = "sp_mdd_list";
    public static final String SP_METAIL_LIST = "sp_metail_list";
    public static final String SP_TASK_GPS = "sp_task_gps";
    public static final String SP_TASK_ING = "sp_task_ing";

    public static String SP_TASK_GPS_History_CACHE="SP_TASK_GPS_History_CACHE";
    /**
     * user keys
     */
    private static final String USER = "USER";
    private static final String PUBLIC_USER = "PUBLIC_USER";

    /**
     * push server port
     */
    public final static int pushPort = 9687;
}
