/*
 * Binds one text row per cursor row for the search suggestions, inflating item_suggestion and
 * applying the activity's regular font. The text comes from the suggestions list at the cursor's
 * position. When that position is outside the list, it falls back to the cursor's "text" column,
 * so the two can get out of step without throwing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualero.vibes.ActSearchActivity;
import com.qualero.vibes.R;

import java.util.ArrayList;

/**
 * Search suggestions for the SearchView. The cursor has the columns "_id" and "text"; row i
 * holds suggestions.get(i).
 */
public class SuggestionsAdapter extends CursorAdapter {
    private final ActSearchActivity activity;
    private final ArrayList<String> suggestions;

    public SuggestionsAdapter(ActSearchActivity activity, MatrixCursor cursor, ArrayList<String> suggestions) {
        // Flags 0 turns off auto-requery and the content observer, so the adapter never reloads
        // the cursor by itself.
        super(activity, cursor, 0);
        this.activity = activity;
        this.suggestions = suggestions;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_suggestion, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textView = view.findViewById(R.id.tv_suggestion);
        int position = cursor.getPosition();
        // Example: with a five-row cursor and a three-item list, rows 3 and 4 read their text from
        // the "text" column.
        textView.setText(position >= 0 && position < suggestions.size()
                ? suggestions.get(position) : cursor.getString(cursor.getColumnIndexOrThrow("text")));
        textView.setTypeface(activity.regularFont);
    }
}
