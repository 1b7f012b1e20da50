// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.b.a_2 = model.PhotoFolderInfo), names as called.
package cn.finalteam.galleryfinal.b;

import java.util.List;

public class a_2 {
    private int folderId;
    private String folderName;
    private b coverPhoto;
    private List<b> photoList;

    /** setFolderId */
    public void a(int folderId) {
        this.folderId = folderId;
    }

    /** setFolderName */
    public void a(String folderName) {
        this.folderName = folderName;
    }

    /** setPhotoList */
    public void a(List<b> photoList) {
        this.photoList = photoList;
    }

    /** setCoverPhoto */
    public void a(b coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    /** getCoverPhoto */
    public b b() {
        return coverPhoto;
    }

    /** getPhotoList */
    public List<b> c() {
        return photoList;
    }
}
