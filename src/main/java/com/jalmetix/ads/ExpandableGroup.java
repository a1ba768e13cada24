package com.jalmetix.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the download manager: its header and its downloads.
 */
public class ExpandableGroup {
	public GroupTitle title;
	public List children = new ArrayList();
}
