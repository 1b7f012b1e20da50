// Stand-in for GalleryFinal's PhotoFolderInfo (cn.finalteam.galleryfinal.model.PhotoFolderInfo).
package cn.finalteam.galleryfinal.model;

import java.util.List;

/**
 * Unlike the GalleryFinal model, the folder id and name are stored but have no getters here.
 */
public class PhotoFolderInfo {
    private int folderId;
    private String folderName;
    private PhotoInfo coverPhoto;
    private List<PhotoInfo> photoList;

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }

    public void setCoverPhoto(PhotoInfo coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public PhotoInfo getCoverPhoto() {
        return coverPhoto;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }
}
