/*
 * Shows question and answer pairs in item_list_question rows, choosing which text fields to show
 * from a language index read from AzangooSharedPrefs. The prefs object is made once in the
 * constructor. The language is read again on every bind, so a change shows on rows bound
 * afterwards.
 */
package com.obbetra.azangoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.objects.QuestionObject;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

import java.util.ArrayList;

public class ListQuestionAdapter extends RecyclerView.Adapter<ListQuestionAdapter.ViewHolder> {

	private Context context;
	private ArrayList<QuestionObject> questionObjectArrayList;
	private AzangooSharedPrefs azangooSharedPrefs;

	public ListQuestionAdapter(Context context, ArrayList<QuestionObject> questionObjectArrayList) {
		super();
		this.context = context;
		this.questionObjectArrayList = questionObjectArrayList;
		azangooSharedPrefs = new AzangooSharedPrefs(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_list_question, parent, false);

		return new ViewHolder(view);

	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		// Values 0 and 1 use getQues and getAns, and values 2 and 3 use getEnQues and getEnAns.
		// Any other value sets no text, leaving whatever the views already held, which for a
		// recycled holder is the previous row's text.
		int choosedLanguage = azangooSharedPrefs.getChoosedLanguage();
		switch (choosedLanguage) {
			case 0:
			case 1:
				holder.answer.setText(questionObjectArrayList.get(position).getAns());
				holder.question.setText(questionObjectArrayList.get(position).getQues());
				break;
			case 2:
			case 3:
				holder.answer.setText(questionObjectArrayList.get(position).getEnAns());
				holder.question.setText(questionObjectArrayList.get(position).getEnQues());
				break;
		}
		//Font
		holder.answer.setTypeface(AzangoApp.getAppFont(context));
		//Font
		holder.question.setTypeface(AzangoApp.getAppFont(context));

	}

	@Override
	public int getItemCount() {
		return questionObjectArrayList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView answer, question;

		public ViewHolder(View view) {
			super(view);

			answer = (TextView) view.findViewById(R.id.answer);
			question = (TextView) view.findViewById(R.id.question);

		}

	}
}
