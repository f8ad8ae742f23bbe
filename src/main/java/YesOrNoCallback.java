/**
 * Receives a yes-or-no answer: true means yes, false means no.
 */
interface YesOrNoCallback
{
  void gotAnswer(boolean y);
}
