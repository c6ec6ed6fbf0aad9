/*
 * Stand-in API server (see ApiServer): endpoints of one area.
 */
package api;

class Courses {
    static void register(ApiServer api) {
    }
}
