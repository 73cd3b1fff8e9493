package danmu;

/**
 * One row of a merit rank list. medal is a drawable id, or 0 for a row without a medal.
 */
public class MeritRankItem {

    public int rank;
    public String name;
    public long score;
    public int medal;

    public MeritRankItem(int rank, String name, long score, int medal) {
        this.rank = rank;
        this.name = name;
        this.score = score;
        this.medal = medal;
    }

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public long getScore() {
        return score;
    }

    public int getMedal() {
        return medal;
    }
}
