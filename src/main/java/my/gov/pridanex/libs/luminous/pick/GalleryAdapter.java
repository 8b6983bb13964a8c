/*
 * The adapter keeps its own list of picture items. addAll replaces that list, and changeSelection
 * flips isSeleted on the item itself. getSelected then filters the ticked items in list order, and
 * each change calls notifyDataSetChanged so the grid redraws the marks.
 */
package my.gov.pridanex.libs.luminous.pick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import my.gov.pridanex.R;

/**
 * Grid adapter of CustomGalleryActivity: a thumbnail per picture, with the "Selected" mark over
 * the ticked ones when several can be picked.
 */
public class GalleryAdapter extends BaseAdapter {

	private final Context mContext;

	private final LayoutInflater infalter;

	/**
	 * Filled only by addAll; positions index straight into this list.
	 */
	private final ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();

	private final boolean isActionMultiplePick;

	public GalleryAdapter(Context context, boolean isActionMultiplePick) {
		this.mContext = context;
		this.infalter = LayoutInflater.from(context);
		this.isActionMultiplePick = isActionMultiplePick;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id can change whenever addAll replaces the list.
		return position;
	}

	/**
	 * Replaces the pictures shown.
	 */
	public void addAll(ArrayList<CustomGallery> files) {
		// Clearing first makes this a replace, not an append; the items are shared by reference,
		// so later ticks change the caller's objects too.
		data.clear();
		data.addAll(files);
		notifyDataSetChanged();
	}

	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();

		for (CustomGallery item : data) {
			if (item.isSeleted) {
				dataT.add(item);
			}
		}

		return dataT;
	}

	/**
	 * Toggles in place, so two calls on the same position restore the original state.
	 */
	public void changeSelection(int position) {
		CustomGallery item = data.get(position);
		item.isSeleted = !item.isSeleted;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView imgQueue;
		View imgQueueMultiSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// Views are inflated and looked up only for a new cell; a recycled cell reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.gallery_item, parent, false);

			holder = new ViewHolder();
			holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
			holder.imgQueueMultiSelected = convertView.findViewById(R.id.imgQueueMultiSelected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CustomGallery item = data.get(position);

		// Picasso cancels the earlier request of a recycled cell before loading this one.
		Picasso.with(mContext).load(new File(item.sdcardPath)).fit().centerCrop().into(holder.imgQueue);

		// The mark is set on every bind because a recycled cell may still carry the previous
		// item's visibility; single pick never shows it.
		holder.imgQueueMultiSelected.setVisibility(isActionMultiplePick && item.isSeleted ? View.VISIBLE : View.GONE);

		return convertView;
	}
}
