package galbezo;

import java.util.List;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;
import universum.util.Util;

public class EasyLight implements Being {
	static final String boss="EasyLight";//Название моей команды 
	static Object bossHandle=null;//Объект для флага принадлежности
	static int turnNumber =0;//Текущий ход

	static Location_plus [][] Arr_begin;// Массив, содержащий по каждой клетке инфу о начальных условиях
	static boolean [][] Arr_modif;// Массив флагов,помечающий клетку как измененную
	static int [][] Arr_mass;// Массив, содержащий информацию о положении(в зоне обзора) наших бактерий и куда они следуют
	static int [][] Stationary_Arr;//stationary[i][j]= 1 or 0 (1 - статичность, 0 - нет) - заняты ли бактерии под размножение
	String Command;// Строка-команда для действий наших бактерий(REPRODUCE - размножение)
	static final float M0=12; // начальные условия бактерий поумолчанию
	static final float S0=2;
	static int temp_X;
	static int temp_Y;//служат для сохранения последней интересной координаты
	private float M;// Все в виде дроби, энергетические поля
	private float S;
	public int X, Y;// Текущие координаты бактерии
	public int goX, goY; // Координаты цели перемещения
	private int lastX, lastY;// Предыдущие координаты
	private float E_eat;// Запас энергии
	Integer[] others;// Сущности в клетке
	Integer id;// ИД бактерии
	
	static class Location_plus
	{
		public float EAT;
		public float GROWTH;
	}
	// Количество наших бактерий
	static int maxCount=200;//(нигде не используется)
	static int currentCount=0;
	int HowMuchStep;// Счётчик шагов к текущей цели
	Event Go_searching;// Следующий ход

	//Методы, служащие для определения модуля
	////////////////////////////////////////////////////////////////////////////////
	private int abs(int X)
	{
		if(X>=0) return X;
		return -X;
	}
	////////////////////////////////////////////////////////////////////////////////
	//Методы, приводящие координаты
	////////////////////////////////////////////////////////////////////////////////
	private int real_X(int x)
	{
		// Wraps only one lap of the 140-wide field: inputs must lie in [-140, 280), e.g. -1 gives
		// 139 and 141 gives 1. Anything further gives -10000.
		if((x>=0)&(x<140)) return x;
		if((x<0)&(x>=-140)) return x+140;
		if((x>=140)&(x<280)) return x-140;
		return -10000;
	}

	private int real_Y(int y)
	{
		// Same one-lap wrap for the 120-high field: -1 gives 119 and 121 gives 1.
		if((y>=0)&(y<120)) return y;
		if((y<0)&(y>=-120)) return y+120;
		if((y>=120)&(y<240)) return y-120;
		return -10000;
	}
	////////////////////////////////////////////////////////////////////////////////
	
	//Методы, отмечающие приближенную зону
	////////////////////////////////////////////////////////////////////////////////
	void UnMark_Arr_mass(int x,int y)
	{
		// Must undo a Mark_Arr_mass made with the same M and centre, or the block never returns to
		// zero and stays claimed.
		Arr_mass[real_X(x-1)][real_Y(y-1)]-=(int)M;
		Arr_mass[real_X(x-1)][real_Y(y)]-=(int)M;
		Arr_mass[real_X(x-1)][real_Y(y+1)]-=(int)M;
			
		Arr_mass[real_X(x)][real_Y(y-1)]-=(int)M;
		Arr_mass[real_X(x)][real_Y(y)]-=(int)M;
		Arr_mass[real_X(x)][real_Y(y+1)]-=(int)M;
		
		Arr_mass[real_X(x+1)][real_Y(y-1)]-=(int)M;
		Arr_mass[real_X(x+1)][real_Y(y)]-=(int)M;
		Arr_mass[real_X(x+1)][real_Y(y+1)]-=(int)M;
	}
	
	void Mark_Arr_mass(int x,int y)
	{
		// Adds (int)M to the 3x3 block around the target, so a nonzero Arr_mass cell is already
		// claimed by some being. With M=12 each of the nine cells gains 12.
		Arr_mass[real_X(x-1)][real_Y(y-1)]+=(int)M;
		Arr_mass[real_X(x-1)][real_Y(y)]+=(int)M;
		Arr_mass[real_X(x-1)][real_Y(y+1)]+=(int)M;
		
		Arr_mass[real_X(x)][real_Y(y-1)]+=(int)M;
		Arr_mass[real_X(x)][real_Y(y)]+=(int)M;
		Arr_mass[real_X(x)][real_Y(y+1)]+=(int)M;
		
		
		Arr_mass[real_X(x+1)][real_Y(y-1)]+=(int)M;
		Arr_mass[real_X(x+1)][real_Y(y)]+=(int)M;
		Arr_mass[real_X(x+1)][real_Y(y+1)]+=(int)M; 
	}
	////////////////////////////////////////////////////////////////////////////////
	//Метод, служащий для перемещения нашей бактерии на следующий шаг
	////////////////////////////////////////////////////////////////////////////////
	private synchronized void reduse_Go_searching(BeingInterface bi)
	{
		int now_goX;
		int now_goY; //Определяем вспомогательные координату назначения шага
		
		int ifLast=0; // Параметр, показывающий. что мы следующим шагом достигнем координаты назначения
		
		// Moves at most (int)S per axis toward the goal. With X=10, goX=15, S=2 the step goes to
		// 12; once the distance is within S it lands on goX exactly.
		if(abs(goX-X)<=(int)S){ ifLast++;now_goX=goX;}
		else now_goX = X+(goX-X)/abs(goX-X)*((int)(S));// Устанавливаем следующие координаты
		
		if(abs(goY-Y)<=(int)S) {ifLast++;now_goY=goY;}
		else now_goY = Y+(goY-Y)/abs(goY-Y)*((int)(S));
		
		// Both axes are reached on this step, so the target and its claim are released before the
		// move is issued.
		if(ifLast==2){ // цель достигается этим шагом - снимаем отметку
			goX=-1;
			goY=-1;
			UnMark_Arr_mass(now_goX,now_goY);
			// Only the centre cell is clamped at zero; the eight around it may stay negative.
			if(Arr_mass[real_X(now_goX)][real_Y(now_goY)]<0) Arr_mass[real_X(now_goX)][real_Y(now_goY)]=0;
		}

		Go_searching=new Event(EventKind.ACTION_MOVE_TO,bi.createLocation(real_X(now_goX),real_Y(now_goY)));		
	}
	//Метод, выбирающий цель перемещения
	////////////////////////////////////////////////////////////////////////////////
	private synchronized void Go_searching(BeingInterface bi,Being be)
	{
		// Keeps the current goal for up to three more steps, then drops it and searches again.
		if((goX>=0)&(goY>=0)&(HowMuchStep<3)){ reduse_Go_searching(bi); 	HowMuchStep++; return;}// Продолжаем идти к текущей цели
		else HowMuchStep=0;
		if((goX>=0)&(goY>=0)){ UnMark_Arr_mass(goX,goY); goX=-1; goY=-1;} // Снимаем отметку со старой цели
		
		// Самый простой способ - линейный поиск
		int i,j,p;
		
		// Scans square rings of radius 1, 3, 5, 7, 9 and takes the first cell still at GROWTH -1
		// that no being has claimed.
		for(p=1;p<10;p+=2){

			for(i=X-p;i<=X+p;i++){
				if((Arr_begin[real_X(i)][real_Y(Y-p)].GROWTH==-1)&&(Arr_mass[real_X(i)][real_Y(Y-p)]==0)){
					goX=i;
					goY=Y-p;
					Mark_Arr_mass(goX,goY);
					reduse_Go_searching(bi);
					return;
				}
				if((Arr_begin[real_X(i)][real_Y(Y+p)].GROWTH==-1)&&(Arr_mass[real_X(i)][real_Y(Y+p)]==0)){
					goX=i;
					goY=Y+p;
					Mark_Arr_mass(goX,goY);
					reduse_Go_searching(bi);
					return;
				}				
			}
			for(j=Y-p;j<=Y+p;j++){
				
				if((Arr_begin[real_X(X-p)][real_Y(j)].GROWTH==-1)&&(Arr_mass[real_X(X-p)][real_Y(j)]==0)){
					goX=X-p;
					goY=j;
					Mark_Arr_mass(goX,goY);
					reduse_Go_searching(bi);
					return;
				}	
				if((Arr_begin[real_X(X+p)][real_Y(j)].GROWTH==-1)&&(Arr_mass[real_X(X+p)][real_Y(j)]==0)){
					goX=X+p;
					goY=j;
					Mark_Arr_mass(goX,goY);
					reduse_Go_searching(bi);
					return;
				}				
			}
		}

	}
	//////////////////////////////////////////////////////////////////////////
	public synchronized Event makeTurn(BeingInterface bi) {
		
		PointInfo pi = bi.getPointInfo(this); // Информация о текущей точке
		others = pi.getEntities(this, others); // Содержимое текущей точки
		X= pi.getLocation().getX();// Текущая координата
		Y= pi.getLocation().getY();// Текущая координата
		// The first being to act in a turn clears Arr_modif, so each cell is read only once per
		// turn.
		newTurn(bi); // Раз в ход сбрасываем флаги изменений
	
		if (Arr_modif[X][Y]==false){// Клетка ещё не обновлялась в этом ходу
			Arr_begin[X][Y].EAT=pi.getCount(this); // В определительном массиве заполняем параметры EAT & GROWTH
			Arr_begin[X][Y].GROWTH=(float)pi.getGrowthRate(this);
			Arr_modif[X][Y]=true;
		}
		
		List<PointInfo> ns = bi.getNeighbourInfo(this); // А теперь заполняем соседние координаты
		
		for (PointInfo n : ns){ // Информация о соседях
			
			temp_X= n.getLocation().getX();
			temp_Y= n.getLocation().getY();
			
			if (Arr_modif[temp_X][temp_Y]==false){
				Arr_begin[temp_X][temp_Y].EAT=n.getCount(this);
				Arr_begin[temp_X][temp_Y].GROWTH=(float)n.getGrowthRate(this);
				Arr_modif[temp_X][temp_Y]=true;
			}
			// Если здесь пусто, а рядом есть еда - идём туда
			if((Arr_begin[temp_X][temp_Y].EAT>0.01f*M)&&(!((Arr_begin[X][Y].EAT>0)||(Command=="REPRODUCE") ))){
				return new Event(EventKind.ACTION_MOVE_TO, n.getLocation ());
			}
		}
		
		//*********************************************************************************************//
		if(Command=="REPRODUCE"){
			// With M=12 a birth needs energy above 9.6; below that the reproducing being only
			// eats.
			if(bi.getEnergy(this)>0.8f*M){ return new Event(EventKind.ACTION_BORN, new BeingParams(M0, S0)); }
			else return new Event(EventKind.ACTION_EAT, M);
		}
		others = pi.getEntities(this, others); // Проверяем на врагов- если встретили, то уничтожаем врагов!!!
		// Scanning stops at the first null slot. Slots holding our own beings are nulled so the
		// array can be reused for the neighbour check.
		for(int i=0;(i<others.length)&&(others[i]!=null);i++){
			if(bi.getOwner(this, others[i])!=bossHandle){
				Arr_begin[X][Y].GROWTH=-1;
				return new Event(EventKind.ACTION_ATTACK, others[i]);
			}
			others[i]=null;
		}
		ns = bi.getNeighbourInfo(this); // Если нет, то проверяем на врагов в соседних ячейках!!!
		for (PointInfo n : ns){
			others = n.getEntities(this, others);
			for(int i=0;(i<others.length)&&(others[i]!=null);i++){
				if(bi.getOwner(this, others[i])!=bossHandle){
					Arr_begin[n.getLocation().getX()][n.getLocation().getY()].GROWTH=-1;
					return new Event(EventKind.ACTION_MOVE_ATTACK, others[i]);
				}
				others[i]=null;
			}
		}
		// Если энергии достаточно, размножаемся
		if(bi.getEnergy(this)>0.8f*M){ return new Event(EventKind.ACTION_BORN, new BeingParams(M0, S0)); }
		
		else if(((Arr_begin[X][Y].GROWTH>0.05f)&&(Stationary_Arr[X][Y]<=0))){ // Если клетка ещё не занята под размножение и рост хороший - остаёмся размножаться
			// Claims the cell for reproduction, so no other being settles here until this one
			// dies.
			Stationary_Arr[X][Y]=1;
			
			Command="REPRODUCE";
			return new Event(EventKind.ACTION_EAT, M);
		}
		else if(Arr_begin[X][Y].EAT>0.02f*M){
			
			// Lowers the local food estimate by 0.1*M (1.2 for M=12), so the cell is dropped once
			// it falls to 0.02*M.
			Arr_begin[X][Y].EAT-=0.1f*M;
			
			return new Event(EventKind.ACTION_EAT, M);
		}
	else if(bi.getEnergy(this)<=0.17f*M) return null; 	// Мало энергии - ничего не делаем
		else {
			Go_searching=null;
			Go_searching(bi,this);
			if(Go_searching==null){  // Рядом ничего не нашли - ищем по всему полю
				HowMuchStep=0;
				// The break ends only the inner loop; the outer loop stops because Go_searching is
				// no longer null.
				for(int i=0;(i<140)&&(Go_searching==null);i++)
					for(int j=0;j<120;j++) if(Arr_begin[real_X(i)][real_Y(j)].GROWTH==-1)
						{
							goX=i;
							goY=j;
							Mark_Arr_mass(goX,goY);
							reduse_Go_searching(bi);
							break;
						}
			}
		}
		return Go_searching;
	}
	//*******************************************************************************
	public synchronized void processEvent (BeingInterface bi, Event e){
		switch (e.kind()) {
		case BEING_BORN:
			currentCount++; // Кол-во сущностей + 1
			init (bi, bi.getId(this), (BeingParams) e.param());
			break;
		case BEING_DEAD:
			currentCount--;// Количеств -1
			// A dying reproducer frees its cell, and any claimed target is released.
			if (Command == "REPRODUCE"){
				Stationary_Arr[X][Y]=0; 
			}
			if((goX>=0)&(goY>=0)) UnMark_Arr_mass(goX,goY);
			break;
		case BEING_ATTACKED:
			Arr_begin[X][Y].GROWTH=-1; // Если нас напали, то запомним это
			if((goX>=0)&(goY>=0)){ UnMark_Arr_mass(goX,goY); goX=-1; goY=-1;}
			bi.log (this, "attacked by " + e.sender() + " of " + bi.getOwner(this, e.sender()) + 
	                " damage: " + e.param());
			break;
		case BEING_ENERGY_GIVEN:
			bi.log (this, "got " + e.param() + " energy from " + e.sender());			
			break;			
		}
	}
	
	public String getName() {
		return "Simple";
	}

	public void reinit(UserGameInfo info) {
		currentCount=0;
		bossHandle=null;
		// Every cell starts with EAT and GROWTH at -1, so an unseen cell looks the same as one
		// where an enemy was met, and both become search targets.
		Arr_begin=new Location_plus[140][120];
		Arr_mass=new int[140][120];
		Stationary_Arr=new int[140][120];
		Arr_modif=new boolean[140][120];
		for(int i=0;i<140;i++){
			Arr_mass[i] = new int[120];// Выделяем место под подмассивы
			Stationary_Arr[i]= new int[120];
			for(int j=0;j<120;j++){
				Arr_begin[i][j]= new Location_plus();			
				//Initialization
				Arr_mass[i][j]=0;// Расчищаем массивы
				Stationary_Arr[i][j]=0;
				Arr_begin[i][j].EAT=-1;
				Arr_begin[i][j].GROWTH=-1;
				Arr_modif[i][j]=false;
			}
		}
		
		Util.log("game " + info.kind + " maxTurns=" + info.maxTurns);
	}
	
	public BeingParams getParams() {
		return new BeingParams(M0, S0);
	}

	public String getOwnerName() {
		return boss;
	}
	
	private void init(BeingInterface bi, Integer id, BeingParams bp) {
		// Основная инициация
		this.id = id;
		this.M = bp.M;
		this.S = bp.S;
		this.E_eat = 0.6f * this.M;
		others = new Integer[1];
		Command="NULL";//Обычное состояние
		// -1 means no target; every target check tests goX and goY for >= 0.
		this.goX = -1; // Бактерия пока никуда не хочет переместиться по умолчанию
		this.goY = -1;
		this.HowMuchStep=0;
		// Запоминаем своего владельца
		if (bossHandle == null)
			bossHandle = bi.getOwner(this, bi.getId(this));
	}

	private static synchronized void newTurn (BeingInterface bi) {
		if (turnNumber != bi.getTurnsCount()) {
			turnNumber = bi.getTurnsCount();
			bi.log (null, "\n           ! ! ! НОВЫЙ ХОД ! ! !");
			for(int i=0;i<140;i++)
				for(int j=0;j<120;j++)
					Arr_modif[i][j]=false; 		}
	}
}
