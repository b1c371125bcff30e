/*
 * Abstract source of the directory where a named album is stored.
 */
package com.galvevio.mindcontrol;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
