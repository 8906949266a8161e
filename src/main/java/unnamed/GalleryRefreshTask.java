/*
 * Runnable that calls QxGallery.refresh on the gallery given at construction.
 */
package unnamed;

import com.sysato.game.view.QxGallery;

public final class GalleryRefreshTask implements Runnable {
	private QxGallery gallery;

	public GalleryRefreshTask(QxGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void run() {
		QxGallery.refresh(gallery);
	}
}
