/*
 * Stand-in API server (see ApiServer): endpoints of one area.
 */
package api;

class Social {
    static void register(ApiServer api) {
    }
}
