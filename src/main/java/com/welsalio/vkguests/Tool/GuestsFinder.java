/*
 * Works out who visited a profile by comparing an old and a new snapshot of its wall posts and
 * photos. initPost and initPhoto attach to each item the comment list and the liker id list found
 * at the same index in the response. getGuests then matches new items to old ones by id. Through
 * compare, it records each comment author, liker or post author that appears only in the new
 * snapshot, skipping myId. The merged list has exact duplicates removed before it is returned.
 */
package com.welsalio.vkguests.Tool;

import com.welsalio.vkguests.Model.Comment;
import com.welsalio.vkguests.Model.Guest;
import com.welsalio.vkguests.Model.Photo;
import com.welsalio.vkguests.Model.Post;
import com.welsalio.vkguests.Model.ResponseModel.FullPhotoResponse;
import com.welsalio.vkguests.Model.ResponseModel.FullWallResponse;

import java.util.ArrayList;
import java.util.List;

public class GuestsFinder {
    public static List<Post> initPost(FullWallResponse fullWallResponse) {
        List<Post> posts;
        posts = fullWallResponse.getResponse().getPost();
        //пустышка для пользователей у глости которых еще не было постов
        if (posts == null) {
            posts = new ArrayList<>();
        }
        //на данный момент комменты и лайки связаны между собой как индекс в
        //публикации и индекс в списке комментов и лайков
        for (int i = 0; i < posts.size(); i++) {
            // The comments and likes lists must be at least as long as the post list, or get(i)
            // throws.
            posts.get(i).setComments(fullWallResponse.getResponse().getComments().get(i));
            posts.get(i).setUserLiked(fullWallResponse.getResponse().getLikes().get(i));
        }
        return posts;
    }

    public static List<Photo> initPhoto(FullPhotoResponse fullPhotoResponse) {
        List<Photo> photos;
        photos = fullPhotoResponse.getResponse().getPhotos();
        if (photos == null) {
            photos = new ArrayList<>();
        }
        for (int i = 0; i < photos.size(); i++) {
            // Same index pairing and length requirement as initPost.
            photos.get(i).setComments(fullPhotoResponse.getResponse().getComments().get(i));
            photos.get(i).setUserLiked(fullPhotoResponse.getResponse().getLikes().get(i));
        }
        return photos;
    }

    public static List<Guest> getGuests(List<Post> newPosts, List<Post> oldPosts, List<Photo> newPhoto, List<Photo> oldPhoto, int myId) {
        //Список гостей в едином формате
        List<Guest> guests = getRawGuestsFromPosts(newPosts, oldPosts, myId);
        guests.addAll(getRawGuestsFromPhoto(newPhoto, oldPhoto, myId));
        //при проверки есть шанс что гости 1) лайкнули 2) прокомментировали
        //такие гости детектяться дважды, нужно убрать дублирование
        for (int i = 0; i < guests.size(); i++) {
            for (int j = 0; j < guests.size(); j++) {
                if (guests.get(i).getUserId() == guests.get(j).getUserId() &&
                        guests.get(i).getVisitTime() == guests.get(j).getVisitTime()) {// только точные дубли
                    if (i != j) {
                        guests.remove(j);
                        j--;
                    }
                }
            }
        }
        return guests;
    }

    private static List<Guest> getRawGuestsFromPosts(List<Post> newPosts, List<Post> oldPosts, int myId) {
        List<Guest> guests = new ArrayList<>();
        for (Post newPost : newPosts) {
            boolean has = false;
            for (Post oldPost : oldPosts) {
                if (newPost.getId() == oldPost.getId()) {
                    has = true;
                    compare(guests, newPost.getComments(), newPost.getUserLiked(), oldPost.getComments(), oldPost.getUserLiked(), myId);
                }
            }
            // With an empty old snapshot, as on a first run, nothing counts as new, so the first
            // snapshot only sets the baseline. Otherwise an unmatched post is new: its author
            // becomes a guest at the post date, and all its comments and likes count.
            if (!has && oldPosts.size() > 0) {
                if (newPost.getFromId() != myId) guests.add(new Guest(newPost.getFromId(), newPost.getDate()));
                compare(guests, newPost.getComments(), newPost.getUserLiked(), null, null, myId);
            }
        }
        return guests;
    }

    private static List<Guest> getRawGuestsFromPhoto(List<Photo> newPhotos, List<Photo> oldPhotos, int myId) {
        List<Guest> guests = new ArrayList<>();
        for (Photo newPhoto : newPhotos) {
            boolean has = false;
            for (Photo oldPhoto : oldPhotos) {
                if (newPhoto.getId() == oldPhoto.getId()) {
                    has = true;
                    compare(guests, newPhoto.getComments(), newPhoto.getUserLiked(), oldPhoto.getComments(), oldPhoto.getUserLiked(), myId);
                }
            }
            // Same rule as for posts, but photos add no author guest.
            if (!has && oldPhotos.size() > 0) {
                compare(guests, newPhoto.getComments(), newPhoto.getUserLiked(), null, null, myId);
            }
        }
        return guests;
    }

    /**
     * Comments are matched by comment id and likes by user id. Only entries missing from the old
     * lists become guests. A comment guest takes the comment date, and a like guest gets -1
     * because no time is known.
     */
    private static void compare(List<Guest> guests, List<Comment> newComments, List<Integer> newUidLike, List<Comment> oldComments, List<Integer> oldUidLike, int myId) {
        if (oldComments != null && oldUidLike != null) //если в старом массиве комментариев не было значит все комментарии новые
        {//сравнение комментариев
            for (Comment newComment : newComments) {
                boolean has = false;
                for (Comment oldComment : oldComments) {
                    if (newComment.getId() == oldComment.getId()) has = true;
                }
                if (!has && newComment.getFromId() != myId)
                    guests.add(new Guest(newComment.getFromId(), newComment.getDate()));
            }

            //сравнение лайков
            for (Integer newUid : newUidLike) {
                boolean has = false;
                for (Integer oldUid : oldUidLike) {
                    if (newUid.intValue() == oldUid.intValue()) {
                        has = true;
                    }
                }
                if (!has && newUid != myId) guests.add(new Guest(newUid, -1));
            }
        } else {
            //все комментарии добавляем в гости
            for (Comment comment : newComments) {
                if (comment.getFromId() != myId) guests.add(new Guest(comment.getFromId(), comment.getDate()));
            }

            //все лайкнувшие добавляем в гости
            for (Integer uid : newUidLike) {
                if (uid != myId) guests.add(new Guest(uid, -1));
            }
        }
    }
}
