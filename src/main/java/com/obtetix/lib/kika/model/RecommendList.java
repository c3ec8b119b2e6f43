/*
 * Holds the entries found under the JSON key recommendList.
 */
package com.obtetix.lib.kika.model;

import java.util.List;

public class RecommendList {

    public List<Recommend> recommendList;
}
