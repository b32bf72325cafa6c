/*
 * Supplies a list with a four-seat score table, one row per scored round. The constructor copies
 * results from an Animation into the row array once. Row 0 holds the final totals, row 1 is an
 * empty spacer, then each enabled round with a nonzero score follows, and Trex games add a blank
 * row after every fifth round index. getCount reports how many slots were filled, and getView
 * binds one row into a recycled view holder, bolding the totals and striping rows by position.
 */
package com.obsalia.cardgameslibs;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import arb.mhm.arbadmob.R;

public class StatisticsAdapter extends BaseAdapter
{
	/**
	 * View holder stored as the row view's tag, so recycled rows skip findViewById; each setter
	 * applies one style to all seven columns.
	 */
	private class LayoutView
	{
		TextView textNumber;
		TextView textPlayer;
		TextView textType;
		TextView textEast;
		TextView textSouth;
		TextView textWest;
		TextView textNorth;

		public void setTypeface(int _style)
		{
			textNumber.setTypeface(null, _style);
			textPlayer.setTypeface(null, _style);
			textType.setTypeface(null, _style);
			textEast.setTypeface(null, _style);
			textSouth.setTypeface(null, _style);
			textWest.setTypeface(null, _style);
			textNorth.setTypeface(null, _style);
		}

		public void setBackgroundColor(int _color)
		{
			textNumber.setBackgroundColor(_color);
			textPlayer.setBackgroundColor(_color);
			textType.setBackgroundColor(_color);
			textEast.setBackgroundColor(_color);
			textSouth.setBackgroundColor(_color);
			textWest.setBackgroundColor(_color);
			textNorth.setBackgroundColor(_color);
		}

		public void setTextColor(int _color)
		{
			textNumber.setTextColor(_color);
			textPlayer.setTextColor(_color);
			textType.setTextColor(_color);
			textEast.setTextColor(_color);
			textSouth.setTextColor(_color);
			textWest.setTextColor(_color);
			textNorth.setTextColor(_color);
		}

	}

	/**
	 * Count of used slots in row, which can be shorter than row.length; stays 0 if the constructor
	 * throws before reaching its end.
	 */
	private int rowCount = 0;
	public TListRow[] row;

	public static class TListRow
	{
		public int Number = 0;
		public String player = "";
		public String type = "";
		public String east = "";
		public String south = "";
		public String west = "";
		public String north = "";
		/**
		 * Marks the totals row so getView draws it bold.
		 */
		public boolean isFinal = false;
	}


	public StatisticsAdapter(Animation _animation)
	{
		try
		{
			row = new TListRow[_animation.IndexStatistics + 10];
			row[0] = new TListRow();
			row[0].Number = 0;
			row[0].player = "";
			// The type column shows the localized final label, while Number stays 0 so getView
			// leaves the number cell blank.
			row[0].type = Global.act.getString(R.string.arb_final);
			row[0].east = Integer.toString(_animation.ResultFinalEast);
			row[0].south = Integer.toString(_animation.ResultFinalSouth);
			row[0].west = Integer.toString(_animation.ResultFinalWest);
			row[0].north = Integer.toString(_animation.ResultFinalNorth);
			row[0].isFinal = true;

			// Slot 1 is left as an empty spacer; since idx is incremented before each write, the
			// first kept round lands at index 2. Example: rounds 1 and 2 scored and round 3 all
			// zero give rows 2 and 3, and rowCount becomes 4.
			int idx = 1;
			row[idx] = new TListRow();
			// Round indices run from 1 to IndexStatistics inclusive, so Statistics[0] is never
			// read; a round is skipped when it is disabled or when all four seat scores are zero.
			for (int i = 1; i <= _animation.IndexStatistics; i++)
				if (_animation.Statistics[i].Enable)
					if ((_animation.Statistics[i].East != 0)
							|| (_animation.Statistics[i].South != 0)
							|| (_animation.Statistics[i].West != 0)
							|| (_animation.Statistics[i].North != 0))
					{
						idx++;
						row[idx] = new TListRow();
						// Number keeps the round index i, not the row position, so skipped rounds
						// leave gaps in the shown numbering.
						row[idx].Number = i;
						row[idx].player = _animation.GetTextPlayer(_animation.Statistics[i].PlayNow);
						row[idx].type = _animation.GetTextStatePlay(_animation.Statistics[i].StatePlay);
						row[idx].east = Integer.toString(_animation.Statistics[i].East);
						row[idx].south = Integer.toString(_animation.Statistics[i].South);
						row[idx].west = Integer.toString(_animation.Statistics[i].West);
						row[idx].north = Integer.toString(_animation.Statistics[i].North);

						// Trex: blank separator row after every fifth round
						if (_animation.TypePlay == AnimBase.TAcgTypePlay.tpTrex)
							if (i % 5 == 0)
							{
								idx++;
								row[idx] = new TListRow();
							}

					}

			// idx is the last index written, so the count is idx + 1.
			rowCount = idx+1;
		}
		catch (Exception ex)
		{
			Global.addError("054", ex);
		}

	}

	public int getCountRow()
	{
		return rowCount;
	}

	@Override
	public int getCount()
	{
		return rowCount;
	}

	@Override
	public Object getItem(int _position) 
	{
		// Returns the position itself, not the TListRow; callers needing the data read row
		// directly.
		return _position;
	}

	@Override
	public long getItemId(int _position)
	{
		return _position;
	}

	@Override
	public View getView(int _position, View _convertView, ViewGroup _parent)
	{
		LayoutView layoutView;
		View rowView;
		// Inflates through Global.act, so that activity must be set before the list draws.
		LayoutInflater inflater = Global.act.getLayoutInflater();

		if (_convertView == null)
		{
			layoutView = new LayoutView();

			// Inflated with a null parent, so _parent's layout params are not applied to the row
			// root.
			rowView = inflater.inflate(com.brameza.classic.R.layout.cardgames_box_statistics, null);

			layoutView.textNumber = rowView.findViewById(com.brameza.classic.R.id.textNumber);
			layoutView.textPlayer = rowView.findViewById(com.brameza.classic.R.id.textPlayer);
			layoutView.textType = rowView.findViewById(com.brameza.classic.R.id.textType);
			layoutView.textEast = rowView.findViewById(com.brameza.classic.R.id.textEast);
			layoutView.textSouth = rowView.findViewById(com.brameza.classic.R.id.textSouth);
			layoutView.textWest = rowView.findViewById(com.brameza.classic.R.id.textWest);
			layoutView.textNorth = rowView.findViewById(com.brameza.classic.R.id.textNorth);

			rowView.setTag(layoutView);
		}
		else
		{
			rowView = _convertView;
			layoutView = (LayoutView)_convertView.getTag();
		}


		// Spacer rows are non-null TListRow objects with empty strings and take this branch; the
		// else clears slots that were never filled.
		if (row[_position] != null)
		{

			// Number 0 marks the totals and spacer rows, which show an empty number cell.
			if (row[_position].Number == 0)
				layoutView.textNumber.setText("");
			else
				layoutView.textNumber.setText(Integer.toString(row[_position].Number));

			layoutView.textPlayer.setText(row[_position].player);
			layoutView.textType.setText(row[_position].type);
			layoutView.textEast.setText(row[_position].east);
			layoutView.textSouth.setText(row[_position].south);
			layoutView.textWest.setText(row[_position].west);
			layoutView.textNorth.setText(row[_position].north);

			// The typeface is set in both branches because a recycled view may still carry bold
			// from the totals row.
			if (row[_position].isFinal)
				layoutView.setTypeface(Typeface.BOLD);
			else
			{
				layoutView.setTypeface(Typeface.NORMAL);
			}


		}
		else
		{
			layoutView.textNumber.setText("");
			layoutView.textPlayer.setText("");
			layoutView.textType.setText("");
			layoutView.textEast.setText("");
			layoutView.textSouth.setText("");
			layoutView.textWest.setText("");
			layoutView.textNorth.setText("");
		}


		// Colors follow the list position, so striping stays regular whatever the row holds: even
		// positions get light grey with black text, odd positions white with green text.
		if (_position % 2 == 0)
		{
			layoutView.setBackgroundColor(0xffeeeeee);
			layoutView.setTextColor(Color.BLACK);
		}
		else
		{
			layoutView.setBackgroundColor(Color.WHITE);
			layoutView.setTextColor(0xff317715);
		}
		
		return rowView;
	}

	
}
