package org.fireking.app.imagelib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fireking imagelib album model: one media-store bucket (folder) and its images.
 */
public class AlbumItem {
	public String name;
	public List images = new ArrayList();

	public AlbumItem(String name) {
		this.name = name;
	}
}
