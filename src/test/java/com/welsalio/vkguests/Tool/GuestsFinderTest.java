/*
 * Plain JUnit tests of GuestsFinder for owner ME: getGuests compares new and old snapshots of
 * posts and photos and returns guests, written here as userId@visitTime in result order, and
 * initPost and initPhoto build items from wall and photo replies.
 */
package com.welsalio.vkguests.Tool;

import com.google.gson.Gson;
import com.welsalio.vkguests.Model.Comment;
import com.welsalio.vkguests.Model.Guest;
import com.welsalio.vkguests.Model.Photo;
import com.welsalio.vkguests.Model.Post;
import com.welsalio.vkguests.Model.ResponseModel.FullPhotoResponse;
import com.welsalio.vkguests.Model.ResponseModel.FullWallResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.welsalio.vkguests.Database.StorageTest.comment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuestsFinderTest {

    private static final int ME = 1;

    private static Post post(int id, int fromId, List<Comment> comments, Integer... likes) {
        // Every post is on ME's wall and dated 100 + id, so post 3 is dated 103.
        Post post = new Post(id, fromId, ME, 100 + id, null);
        post.setComments(comments);
        post.setUserLiked(Arrays.asList(likes));
        return post;
    }

    private static Photo photo(int id, List<Comment> comments, Integer... likes) {
        Photo photo = new Photo(id, null);
        photo.setComments(comments);
        photo.setUserLiked(Arrays.asList(likes));
        return photo;
    }

    private static String guests(List<Post> newPosts, List<Post> oldPosts, List<Photo> newPhotos, List<Photo> oldPhotos) {
        List<String> found = new ArrayList<>();
        for (Guest guest : GuestsFinder.getGuests(newPosts, oldPosts, newPhotos, oldPhotos, ME))
            found.add(guest.getUserId() + "@" + guest.getVisitTime());
        return found.toString();
    }

    @Test
    public void theFirstSnapshotFindsNoGuests() {
        List<Post> posts = Collections.singletonList(post(1, 5, Collections.singletonList(comment(10, 6, 500)), 7));
        List<Photo> photos = Collections.singletonList(photo(2, Collections.singletonList(comment(20, 6, 600)), 8));
        // With nothing old to compare against, existing comments and likes are not reported.
        assertEquals("[]", guests(posts, new ArrayList<Post>(), photos, new ArrayList<Photo>()));
    }

    @Test
    public void newCommentsLikesAndPostsOfOthersAreGuests() {
        List<Post> oldPosts = Collections.singletonList(post(1, ME, Collections.singletonList(comment(10, 6, 500)), 7, 8));
        List<Photo> oldPhotos = Collections.singletonList(photo(2, new ArrayList<Comment>(), 8));
        List<Post> newPosts = Arrays.asList(
                // kept comment and like, a like taken back, a new comment and like by another and by me
                post(1, ME, Arrays.asList(comment(10, 6, 500), comment(11, 9, 510), comment(12, ME, 520)), 7, 4, ME),
                post(3, 5, Collections.singletonList(comment(30, 6, 530)), 2),
                // my own new post: not a visit, but its comments are
                post(4, ME, Collections.singletonList(comment(40, 3, 540))));
        List<Photo> newPhotos = Arrays.asList(photo(2, Collections.singletonList(comment(21, 9, 550)), 8, 4),
                photo(5, Collections.singletonList(comment(50, ME, 560)), 6));
        // Trace: post 1 gives 9@510 for the new comment and 4@-1 for the new like, skipping ME and
        // the withdrawn like of 8; new post 3 gives its author 5 at its date 103, commenter 6 and
        // liker 2; post 4 by ME gives only commenter 3; photo 2 gives commenter 9, and its like by
        // 4 repeats 4@-1 and is dropped; new photo 5 gives liker 6 at -1, kept beside 6@530.
        assertEquals("[9@510, 4@-1, 5@103, 6@530, 2@-1, 3@540, 9@550, 6@-1]", guests(newPosts, oldPosts, newPhotos, oldPhotos));
    }

    @Test
    public void oneUserSeenTwiceAtTheSameTimeCountsOnce() {
        List<Post> oldPosts = Arrays.asList(post(1, ME, new ArrayList<Comment>()), post(2, ME, new ArrayList<Comment>()));
        List<Post> newPosts = Arrays.asList(post(1, ME, Collections.singletonList(comment(10, 4, 500)), 4),
                post(2, ME, Collections.singletonList(comment(11, 4, 500)), 4));
        // User 4's two comments at 500 and two likes at -1 each collapse to one guest, while the
        // differing times keep both.
        assertEquals("[4@500, 4@-1]", guests(newPosts, oldPosts, new ArrayList<Photo>(), new ArrayList<Photo>()));
    }

    @Test
    public void repliesPairCommentsAndLikesWithTheirItemByIndex() {
        Gson gson = new Gson();
        // Like and comment lists are matched to posts by position: likes[1] and comments[1] belong
        // to the second post, which has only an id.
        List<Post> posts = GuestsFinder.initPost(gson.fromJson("{\"response\":{\"post\":[{\"id\":1,\"from_id\":5,\"date\":9},{\"id\":2}],"
                + "\"likes\":[[3],[4,6]],\"comments\":[[],[{\"id\":7,\"from_id\":8,\"date\":10}]],\"status\":1}}", FullWallResponse.class));
        assertEquals(Collections.singletonList(3), posts.get(0).getUserLiked());
        assertEquals(8, posts.get(1).getComments().get(0).getFromId());
        // A reply with status 0 and no photo data gives an empty list.
        assertTrue(GuestsFinder.initPhoto(gson.fromJson("{\"response\":{\"status\":0}}", FullPhotoResponse.class)).isEmpty());
    }
}
