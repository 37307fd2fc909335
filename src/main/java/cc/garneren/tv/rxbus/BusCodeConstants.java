/*
 * Integer event codes; each constant holds a different value.
 */
package cc.garneren.tv.rxbus;

public interface BusCodeConstants {
    int LOGIN_CONSTANTS = 100;
    int GET_PEERID_SUCCESS_CONSTANTS = 10000;
    int GET_PEERID_ERROR_CONSTANTS = 10001;
    int CHECK_M3U8_SUCCESS = 10002;
}
