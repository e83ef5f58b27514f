/*
 * Integer message codes, 1 to 5, shared by implementing this interface.
 */
package com.lordaza.chuck.gps.map;

public interface RunConstants {
    int UPDATE_RUNTIME = 1;
    int FIRST_LOCATION_MSG = 2;
    int RUN_FIRST_LOCATION_MSG = 3;
    int RUN_LOCATION_MSG = 4;
    int UPDATE_SATELLITE = 5;
}
