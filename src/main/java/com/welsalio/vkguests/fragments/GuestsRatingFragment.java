/*
 * Ranks visitors by how often they appear among the stored guests within the configured period.
 * showRating reads those guests once, counts visits per user id into GuestRating entries and loads
 * any profiles missing from the user cache, then sorts the entries by count and hands them to the
 * adapter. The adapter is kept in a field, so a recreated view reuses the computed ranking instead
 * of counting again.
 */
package com.welsalio.vkguests.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.PicassoTool;
import com.welsalio.vkguests.Database.VKGuestsDAO;
import com.welsalio.vkguests.Model.Guest;
import com.welsalio.vkguests.Model.GuestDao;
import com.welsalio.vkguests.Model.GuestRating;
import com.welsalio.vkguests.Model.User;
import com.welsalio.vkguests.Pref;
import com.welsalio.vkguests.R;
import com.welsalio.vkguests.Tool.AppUtils;
import com.welsalio.vkguests.Tool.RecyclerViewAdapterLV;
import com.welsalio.vkguests.Tool.RecyclerViewHolderLV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GuestsRatingFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tEmpty)
    TextView tEmpty;
    Unbinder unbinder;

    GuestRatingAdapter guestRatingAdapter;

    /**
     * Orders by visit count, highest first: counts 2, 5, 3 sort as 5, 3, 2. Collections.sort is
     * stable and guests arrive newest first, so equal counts keep the order of each user's latest
     * visit.
     */
    private Comparator<GuestRating> ratingComparator = new Comparator<GuestRating>() {
        @Override
        public int compare(GuestRating o1, GuestRating o2) {
            return o1.getQuantVisit() < o2.getQuantVisit() ? 1 : (o1.getQuantVisit() == o2.getQuantVisit() ? 0 : -1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guests_rating, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the first view of this instance computes the ranking; later views reattach the kept
        // adapter and show the empty label if it has no rows.
        if (guestRatingAdapter == null) {
            guestRatingAdapter = new GuestRatingAdapter(getContext(), new ArrayList<>());
            showRating();
        } else if (guestRatingAdapter.getItemCount() == 0) {
            tEmpty.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(guestRatingAdapter);
        return view;
    }

    private void showRating() {
        // The cutoff is in seconds: a 30-day period subtracts 30 * 86,400 = 2,592,000 from the
        // current time.
        final List<Guest> guests = VKGuestsDAO.instance().getDaoSession()
                .getGuestDao().queryBuilder()
                .where(GuestDao.Properties.VisitTime.ge((new Date().getTime() / 1000) - (Pref.with(getContext()).getPeriodActivity() * 24 * 3600)))
                .orderDesc(GuestDao.Properties.VisitTime)
                .list();
        List<Integer> userNeed = new ArrayList<>();
        final List<GuestRating> guestRatings = new ArrayList<>();
        for (Guest guest : guests) {
            if (VKGuestsDAO.users.get((long) guest.getUserId()) == null) {
                userNeed.add(guest.getUserId());
            }
            // Linear search over the entries built so far; a user already present gets one more
            // visit, so user ids 7, 3, 7 yield 7 with 2 visits and 3 with 1.
            boolean isNew = true;
            for (GuestRating guestRating : guestRatings) {
                if (guest.getUserId() == guestRating.getUserId()) {
                    guestRating.setQuantVisit(guestRating.getQuantVisit() + 1);
                    isNew = false;
                }
            }
            if (isNew) {
                guestRatings.add(new GuestRating(guest.getUserId(), 1));
            }
        }
        AppUtils.loadMissingUser(userNeed, new AppUtils.LoadUserCallback() {
            @Override
            public void done() {
                if (guestRatings.size() > 0) {
                    guestRatingAdapter.setList(guestRatings);
                    Collections.sort(guestRatingAdapter.getList(), ratingComparator);
                    guestRatingAdapter.notifyDataSetChanged();
                    tEmpty.setVisibility(View.GONE);
                } else {
                    tEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Row holder for one GuestRating; like the guest row, it reads the profile only from the
     * VKGuestsDAO.users cache at bind time.
     */
    class GuestRatingHolder extends RecyclerViewHolderLV<GuestRating> {
        @BindView(R.id.iUser)
        ImageView iUser;
        @BindView(R.id.tVisitCount)
        TextView tVisitCount;
        @BindView(R.id.tInfoCount)
        TextView tInfoCount;
        @BindView(R.id.tFullName)
        TextView tFullName;
        @BindView(R.id.vOnline)
        View vOnline;
        View itemView;

        GuestRating guestRating;

        GuestRatingHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        @Override
        public void bindHolder(final GuestRating o) {
            this.guestRating = o;
            User user = VKGuestsDAO.users.get((long) o.getUserId());
            if (user != null) {
                tFullName.setText(user.getFirstName() + " " + user.getLastName());
                if (user.getOnline() == 1) {
                    vOnline.setVisibility(View.VISIBLE);
                } else {
                    vOnline.setVisibility(View.GONE);
                }
                PicassoTool.load(getContext(), user.getPhoto100(), iUser);

                // Sex value 2 fills visit_count with an empty suffix; any other value fills it
                // with "а".
                if (user.getSex() == 2) {
                   //male
                    tInfoCount.setText(String.format(getResources().getString(R.string.visit_count), ""));
                } else {
                    //female or unspecified
                    tInfoCount.setText(String.format(getResources().getString(R.string.visit_count), "а"));
                }
            } else {
                tFullName.setText("id" + o.getUserId());
                vOnline.setVisibility(View.GONE);
                // Clearing the image keeps a reused row from showing the previous user's photo
                // when this user has no cached profile.
                iUser.setImageBitmap(null);
                tInfoCount.setText(String.format(getResources().getString(R.string.visit_count), ""));
            }
            tVisitCount.setText(String.valueOf(o.getQuantVisit()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // guestRating is read at click time, so the link follows whatever entry the
                    // holder was last bound to.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/id" + guestRating.getUserId()));
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Gives RecyclerViewAdapterLV the guest_rating_item layout and a GuestRatingHolder for each
     * created row.
     */
    private class GuestRatingAdapter extends RecyclerViewAdapterLV<GuestRating, GuestRatingHolder> {

        GuestRatingAdapter(Context context, List<GuestRating> list) {
            super(context, list);
        }

        @Override
        public int getContainerLayout() {
            return R.layout.guest_rating_item;
        }

        @Override
        public GuestRatingHolder onCreateViewHolderLV(View view) {
            return new GuestRatingHolder(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view bindings made in onCreateView; the adapter field stays for the next
        // view.
        unbinder.unbind();
    }
}
