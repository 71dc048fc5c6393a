// Stand-in for the list peek dialog library: it holds the list and the peek layout it is given.
package helper.view.dialog.core;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

public class ViewDialog {

    private final Builder builder;

    private ViewDialog(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        private final Activity activity;
        private RecyclerView recyclerView;
        private int layout;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public ViewDialog build() {
            return new ViewDialog(this);
        }
    }
}
