// Stand-in for GalleryFinal's PhotoInfo (cn.finalteam.galleryfinal.model.PhotoInfo).
package cn.finalteam.galleryfinal.model;

/**
 * Unlike GalleryFinal's PhotoInfo, the id has no getter.
 */
public class PhotoInfo {
    private int photoId;
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
