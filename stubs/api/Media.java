/*
 * Stand-in API server (see ApiServer): endpoints of one area.
 */
package api;

class Media {
    static void register(ApiServer api) {
    }
}
