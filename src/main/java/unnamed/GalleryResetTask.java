/*
 * Runnable that clears the gallery's suppress-selection-changed flag and then calls
 * selectionChanged.
 */
package unnamed;

import com.sysato.game.view.QxGallery;

public final class GalleryResetTask implements Runnable {
	private QxGallery gallery;

	public GalleryResetTask(QxGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void run() {
		QxGallery.setSuppressSelectionChanged(gallery, false);
		gallery.selectionChanged();
	}
}
