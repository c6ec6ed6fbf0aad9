/*
 * Rows the index list groups by getIndex and labels with getIndexName.
 */
package com.quataren.xiangtu.view.indexlistview;

public interface Indexables extends Comparable<Indexables> {

    String getIndex();

    String getIndexName();
    String getID();

}
