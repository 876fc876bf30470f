/*
 * One tab of sticker picking, laid out as a three-column grid. onCreateView fills urls from the
 * feed text in the "data" argument, when there is one; an empty urls list makes the adapter show
 * bundledStickers instead. Each bound cell prepares its result Intent, with "type" "static" plus
 * "rid" or "url" plus "url". A tap passes that Intent to pick, which returns it to the host
 * activity and closes it.
 */
package photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of StickersScreen: the stickers of the category at "position". With the feed ("data")
 * they are the URLs that "Stickers" lists under that category's name; without it, the bundled
 * stickers. A tap hands the sticker back to the editor.
 */
public class StickerCategoryFragment extends Fragment {
    /**
     * Used whenever urls is empty: on no feed, on a parse failure, or when the category has no
     * stickers.
     */
    static final int[] bundledStickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4};
    private final ArrayList<String> urls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments Bundle must be present; "position" is read only when "data" is non-null.
        String data = args.getString("data");
        if (data != null) {
            try {
                JSONObject stickers = new JSONObject(data).getJSONObject("Stickers");
                // "categories" is one comma-separated string, split exactly as written, spaces
                // kept. For example, "Love,Birthday" with position 1 selects "Birthday", whose
                // array holds that tab's sticker URLs.
                String category = stickers.getString("categories").split(",")[args.getInt("position")];
                JSONArray list = stickers.getJSONArray(category);
                for (int i = 0; i < list.length(); i++) {
                    urls.add(list.getJSONObject(i).getString("url"));
                }
            } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                // Clearing drops any URLs already added, so the tab falls back to the full bundled
                // set rather than a partial list.
                urls.clear();
            }
        }
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(new StickerAdapter());
        return recyclerView;
    }

    private void pick(Intent result) {
        Activity activity = getActivity();
        // The result goes to the host activity, which is then finished, so the sticker is handed
        // to whoever started that activity.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_type_item2, parent, false));
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position) {
            // A new Intent is made on every bind and captured by the click listener, so each cell
            // returns its own sticker.
            final Intent result = new Intent();
            if (urls.isEmpty()) {
                // position is within bundledStickers here, because getItemCount uses its length
                // whenever urls is empty.
                holder.image.setImageResource(bundledStickers[position]);
                result.putExtra("type", "static");
                result.putExtra("rid", bundledStickers[position]);
            } else {
                Glide.with(holder.image).load(urls.get(position)).placeholder(R.drawable.place_loading).into(holder.image);
                result.putExtra("type", "url");
                result.putExtra("url", urls.get(position));
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(result);
                }
            });
        }

        @Override
        public int getItemCount() {
            return urls.isEmpty() ? bundledStickers.length : urls.size();
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;

            StickerViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.imageview);
                View cell = view.findViewById(R.id.layout_set);
                // Each cell is a third of the screen width, and square, matching the three
                // columns.
                cell.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 3;
                cell.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 3;
            }
        }
    }
}
