// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.b.b = model.PhotoInfo), names as called.
package cn.finalteam.galleryfinal.b;

public class b {
    private int photoId;
    private String photoPath;

    /** getPhotoPath */
    public String a() {
        return photoPath;
    }

    /** setPhotoId */
    public void a(int photoId) {
        this.photoId = photoId;
    }

    /** setPhotoPath */
    public void a(String photoPath) {
        this.photoPath = photoPath;
    }
}
